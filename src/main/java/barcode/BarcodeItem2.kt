package barcode

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import barcode.BarcodeParcelCreator as l_2
import io.gallero.genericdocument.entity.GenericDocument

/**
 * The image is never written to the parcel; only the constructor and direct assignment set it.
 */
class BarcodeItem2(
    val text: String,
    val rawBytes: ByteArray,
    val numBits: Int,
    val resultPoints: Array<ResultPoint>,
    val format: BarcodeFormat,
    val document: GenericDocument?,
    val formattedData: BarcodeFormattedData?,
    metadata: Map<BatchScanningMetadataInfoKind, String>
) : Parcelable {
    /**
     * Keeps the passed map itself, so iteration and parcel order follow its order (insertion order
     * for a LinkedHashMap).
     */
    val metadata: Map<BatchScanningMetadataInfoKind, String> = metadata
    var image: Bitmap? = null
    constructor(
        text: String,
        rawBytes: ByteArray,
        numBits: Int,
        resultPoints: Array<ResultPoint>,
        format: BarcodeFormat,
        document: GenericDocument?,
        formattedData: BarcodeFormattedData?,
        image: Bitmap?,
        metadata: Map<BatchScanningMetadataInfoKind, String>
    ) : this(text, rawBytes, numBits, resultPoints, format, document, formattedData, metadata) {
        this.image = image
    }

    /**
     * Returns the text, followed by the UPC/EAN extension when the metadata contains one.
     */
    fun displayText(): String {
        // Text "4006381333931" with extension value "12" gives "4006381333931 12".
        return if (metadata.containsKey(BatchScanningMetadataInfoKind.UpcEanExtension)) {
            "$text ${metadata[BatchScanningMetadataInfoKind.UpcEanExtension]}"
        } else {
            text
        }
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return Always 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Serialize a [BarcodeItem2] to a [Parcel].
     *
     * @param out The [Parcel] in which to place the serialized data.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeByteArray(rawBytes)
        out.writeInt(numBits)
        // Points go inline as a count, then x and y floats each, with no class name; two points
        // add one int and four floats.
        val size = resultPoints.size
        out.writeInt(size)
        for (i in 0 until size) {
            resultPoints[i].writeToParcel(out, flags)
        }
        // The format is stored by enum name, so renaming a constant changes what is written.
        out.writeString(format.name)
        out.writeParcelable(document, flags)

        // A presence flag comes first: 0 means null, 1 means title and subtitle strings follow.
        if (formattedData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            formattedData.writeToParcel(out, flags)
        }
        // An entry count, then each key by enum name followed by its value string.
        out.writeInt(metadata.size)
        metadata.forEach {
            out.writeString(it.key.name)
            out.writeString(it.value)
        }
    }

    companion object {
        /**
         * Interface for [BarcodeItem2] `CREATOR` class that the Android
         * framework uses to de-serialize a [BarcodeItem2] from a [Parcel].
         */
        @JvmField val CREATOR: Parcelable.Creator<BarcodeItem2> = l_2(22)
    }
}
