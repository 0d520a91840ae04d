/*
 * A Parcelable holder for an optional Page, so the page can pass through a Parcel together with
 * the cropping settings.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import app.zenlavel.Page

import android.os.Parcel
import android.os.Parcelable

/** [Internal] */
internal class CroppingNativeConfiguration(
    var page: Page? = null
) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads back this single value. Adding a field needs matching write and
        // read order, or the read values shift.
        parcel.writeParcelable(page, flags)
    }

    companion object CREATOR : Parcelable.Creator<CroppingNativeConfiguration> {
        override fun createFromParcel(source: Parcel): CroppingNativeConfiguration =
            CroppingNativeConfiguration(page = source.readParcelable(CroppingNativeConfiguration::class.java.classLoader))

        override fun newArray(size: Int): Array<CroppingNativeConfiguration?> = arrayOfNulls(size)
    }
}
