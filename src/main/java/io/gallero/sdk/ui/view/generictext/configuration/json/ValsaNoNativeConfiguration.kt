/*
 * Carries optional native-only settings, an icon int and two callback classes, through a Parcel.
 * The icon is written as a presence int followed by its value. Both classes go through
 * writeSerializable, which works because Class implements Serializable. They are read back in the
 * same order with an unchecked cast.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import android.os.Parcel
import android.os.Parcelable

class ValsaNoNativeConfiguration constructor(var cancelButtonIcon: Int? = null,
                                                     var validationCallback: Class<Any>? = null,
                                                     var cleanRecognitionResultCallback: Class<Any>? = null) : Parcelable {


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val icon = cancelButtonIcon
        dest.writeInt(
            if (icon == null) {
                0
            } else {
                1
            }
        )
        if (icon != null) {
            dest.writeInt(icon)
        }
        dest.writeSerializable(validationCallback)
        dest.writeSerializable(cleanRecognitionResultCallback)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ValsaNoNativeConfiguration> = object : Parcelable.Creator<ValsaNoNativeConfiguration> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): ValsaNoNativeConfiguration = ValsaNoNativeConfiguration(
                if (source.readInt() == 0) null else source.readInt(),
                source.readSerializable() as Class<Any>?,
                source.readSerializable() as Class<Any>?
            )

            override fun newArray(size: Int): Array<ValsaNoNativeConfiguration?> = arrayOfNulls(size)
        }
    }
}
