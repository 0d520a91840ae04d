/*
 * Holds one step's text-recognition settings and moves them through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order.
 * Nullable Boolean, Double and Long fields are written as a presence int (0 for null, 1 for
 * present) followed by the value. Nullable strings instead rely on Parcel's own null handling for
 * strings.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio

data class JsonValsaNoStep(
        var guidanceText: String,
        var pattern: String?,
        var shouldMatchSubstring: Boolean?,
        var preferredZoom: Double,
        var aspectRatio: JsonAspectRatio,
        var unzoomedFinderHeight: Double?,
        var allowedSymbols: String?,
        var significantShakeDelay: Long?
) : Parcelable {

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<JsonValsaNoStep> = object : Parcelable.Creator<JsonValsaNoStep> {
            override fun createFromParcel(source: Parcel): JsonValsaNoStep {
                return JsonValsaNoStep(
                    guidanceText = source.readString()!!,
                    pattern = source.readString(),
                    shouldMatchSubstring = if (source.readInt() == 0) null else source.readInt() != 0,
                    preferredZoom = source.readDouble(),
                    aspectRatio = source.readParcelable<JsonAspectRatio>(JsonValsaNoStep::class.java.classLoader)!!,
                    unzoomedFinderHeight = if (source.readInt() == 0) null else source.readDouble(),
                    allowedSymbols = source.readString(),
                    significantShakeDelay = if (source.readInt() == 0) null else source.readLong()
                )
            }

            override fun newArray(size: Int): Array<JsonValsaNoStep?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guidanceText)
        dest.writeString(pattern)
        // Each write block mirrors one read in createFromParcel, so reordering or dropping a write
        // shifts every later field when the data is read back.
        shouldMatchSubstring.let { wrapped ->
            if (wrapped == null) dest.writeInt(0) else {
                dest.writeInt(1)
                dest.writeInt(if (wrapped) 1 else 0)
            }
        }
        dest.writeDouble(preferredZoom)
        // The incoming flags are passed on unchanged to the nested aspect-ratio parcelable.
        dest.writeParcelable(aspectRatio, flags)
        unzoomedFinderHeight.let { wrapped ->
            if (wrapped == null) dest.writeInt(0) else {
                dest.writeInt(1)
                dest.writeDouble(wrapped)
            }
        }
        dest.writeString(allowedSymbols)
        significantShakeDelay.let { wrapped ->
            if (wrapped == null) dest.writeInt(0) else {
                dest.writeInt(1)
                dest.writeLong(wrapped)
            }
        }
    }
}
