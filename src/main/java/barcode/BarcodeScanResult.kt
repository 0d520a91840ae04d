/*
 * Groups the barcode items found by one scan with a timestamp, which defaults to the current
 * wall-clock milliseconds, and an optional preview frame that only the secondary constructor sets.
 */
package barcode

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import barcode.BarcodeParcelCreator as l_2

class BarcodeScanResult(
    val barcodeItems: List<BarcodeItem2>,
    val timestamp: Long = System.currentTimeMillis()
) : Parcelable {

    var previewFrame : Bitmap? = null

    constructor(
        barcodeItems: List<BarcodeItem2>,
        timestamp: Long,
        previewFrame : Bitmap?
    ) : this(barcodeItems, timestamp) {
        this.previewFrame = previewFrame
    }

    override fun describeContents() = 0

    /**
     * Writes the item count, then each item in list order, then the timestamp; the preview frame
     * is not written.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(barcodeItems.size)
        for (x in barcodeItems) {
            x.writeToParcel(out, flags)
        }
        out.writeLong(timestamp)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeScanResult> = l_2(23)
    }
}
