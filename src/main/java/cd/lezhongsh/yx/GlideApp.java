package cd.lezhongsh.yx;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Stands where Glide's generated GlideApp would be; the app declares no AppGlideModule.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
