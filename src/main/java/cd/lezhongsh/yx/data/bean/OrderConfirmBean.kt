/*
 * Carries a goods id, quantity and SKU id between Android components as a Parcelable, writing and
 * reading them as three ints in one fixed order.
 */
package cd.lezhongsh.yx.data.bean

import android.os.Parcel
import android.os.Parcelable

data class OrderConfirmBean(val goods_id: Int, val number: Int,val sku_id: Int):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * The write order must match the read order in the Parcel constructor, or the fields come back
     * swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(goods_id)
        parcel.writeInt(number)
        parcel.writeInt(sku_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderConfirmBean> {
        override fun createFromParcel(parcel: Parcel): OrderConfirmBean {
            return OrderConfirmBean(parcel)
        }

        override fun newArray(size: Int): Array<OrderConfirmBean?> {
            return arrayOfNulls(size)
        }
    }


}
