/*
 * Returns the device's ANDROID_ID, or a new random UUID when that setting is null or empty, so in
 * that case each call returns a different value.
 */
package cd.lezhongsh.yx.utils

import android.content.Context
import android.provider.Settings
import java.util.UUID

object DeviceIdUtil {
    fun getDeviceUniqueId(context: Context): String {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return if (id.isNullOrEmpty()) UUID.randomUUID().toString() else id
    }
}
