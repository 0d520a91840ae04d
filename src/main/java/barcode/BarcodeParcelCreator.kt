/*
 * Rebuilds one of four barcode result types from a parcel and makes arrays of it, with the type
 * code choosing which. Nested values are read through the other types' CREATOR objects, so a scan
 * result reads its items, and each item reads its points and formatted data in turn.
 */
package barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.genericdocument.entity.GenericDocument

/**
 * Creator shared by the barcode result classes; type picks the layout read. Each branch reads in
 * the order the matching writeToParcel writes.
 */
class BarcodeParcelCreator<T>(val type: Int) : Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T = when (type) {
        21 -> BarcodeFormattedData(parcel.readString()!!, parcel.readString()!!)
        // Every count comes before its elements: the point array and the metadata map each read an
        // Int size first. Formatted data is preceded by an Int flag, where 0 means null. The
        // format and the metadata keys are enum names, so a name missing from the enum makes
        // valueOf throw.
        22 -> BarcodeItem2(
            text = parcel.readString()!!,
            rawBytes = parcel.createByteArray()!!,
            numBits = parcel.readInt(),
            resultPoints = Array(parcel.readInt()) { ResultPoint.CREATOR.createFromParcel(parcel) },
            format = BarcodeFormat.valueOf(parcel.readString()!!),
            document = parcel.readParcelable<GenericDocument>(BarcodeItem2::class.java.classLoader),
            formattedData = if (parcel.readInt() == 0) null else BarcodeFormattedData.CREATOR.createFromParcel(parcel),
            metadata = LinkedHashMap<BatchScanningMetadataInfoKind, String>().also { map ->
                repeat(parcel.readInt()) {
                    map[BatchScanningMetadataInfoKind.valueOf(parcel.readString()!!)] = parcel.readString()!!
                }
            }
        )
        // The items come first and the Long is the last field, so it is read only after every item
        // has been consumed.
        23 -> BarcodeScanResult(
            List(parcel.readInt()) { BarcodeItem2.CREATOR.createFromParcel(parcel) },
            parcel.readLong()
        )
        else -> ResultPoint(parcel.readFloat(), parcel.readFloat())
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (type) {
        21 -> arrayOfNulls<BarcodeFormattedData>(size)
        22 -> arrayOfNulls<BarcodeItem2>(size)
        23 -> arrayOfNulls<BarcodeScanResult>(size)
        else -> arrayOfNulls<ResultPoint>(size)
    } as Array<T?>
}
