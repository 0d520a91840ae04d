/*
 * Parcelable cache key made of a string and string extras. writeToParcel writes the key, then the
 * extras count, then each key and value in map iteration order, so a reader must consume them in
 * that order. For example, one extra writes key, 1, k, v.
 */
package app.cache2

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.timepicker.l_2

data class CacheKey(
    val key: String,
    val extras: Map<String, String>,
) : Parcelable {
    constructor(key: String) : this(key, emptyMap())

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeInt(extras.size)

        for ((key, value) in extras) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun toString(): String = "Key(key=$key, extras=$extras)"

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<CacheKey> = l_2(2)
    }
}
