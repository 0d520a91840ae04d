// Stand-in for the scanning SDK's native library (see README "Stand-ins"): the barcode engine's
// native methods, as a Robolectric shadow that decodes the frame's luminance with ZXing.
package galleronative

import android.graphics.Point
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ResultMetadataType
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import io.gallero.barcodescanner.BarcodeScanner
import io.gallero.barcodescanner.model.BarcodeItem
import io.gallero.barcodescanner.model.BarcodeScannerResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(BarcodeScanner::class)
class ShadowBarcodeScanner {
    private var formats: IntArray = IntArray(0)
    private var minimumTextLength = 0
    private var maximumTextLength = 0

    @Implementation
    protected fun ctor(barcodeTypes: IntArray): Long {
        formats = barcodeTypes
        return NativeHandles.next()
    }

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun setEngineMode(coreInstancePtr: Long, engineMode: Int) {}

    @Implementation
    protected fun setBarcodeFormatsFilter(coreInstancePtr: Long, barcodeTypes: IntArray) { formats = barcodeTypes }

    @Implementation
    protected fun setAdditionalParameters(
        coreInstancePtr: Long, minimumTextLength: Int, maximumTextLength: Int, minimum1DQuietZoneSize: Int,
        gs1Handling: Int, msiPlesseyChecksumAlgorithms: Int, stripCheckDigits: Boolean, lowPowerMode: Boolean,
        useIata2Of5Checksum: Boolean, useCode11Checksum: Boolean, australiaPostCustomerFormat: Int,
        addAdditionalQuietZone: Boolean,
    ) {
        this.minimumTextLength = minimumTextLength
        this.maximumTextLength = maximumTextLength
    }

    @Implementation
    protected fun recognize(
        coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, isLive: Boolean,
    ): BarcodeScannerResult = decode(nv21, width, height, 0, 0, width, height)

    @Implementation
    protected fun recognizeInArea(
        coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, orientation: Int, isLive: Boolean,
    ): BarcodeScannerResult = decode(nv21, width, height, areaLeft, areaTop, areaWidth, areaHeight)

    private fun decode(nv21: ByteArray, width: Int, height: Int, left: Int, top: Int, w: Int, h: Int): BarcodeScannerResult {
        val wanted = formats.toList().mapNotNull { ZXING_OF_NATIVE[it] }
        if (formats.isNotEmpty() && wanted.isEmpty()) return BarcodeScannerResult(emptyList(), false)
        val hints = HashMap<DecodeHintType, Any>()
        hints[DecodeHintType.TRY_HARDER] = true
        if (wanted.isNotEmpty()) hints[DecodeHintType.POSSIBLE_FORMATS] = wanted
        val source = PlanarYUVLuminanceSource(nv21, width, height, left, top, w, h, false)
        val results = try {
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(BinaryBitmap(HybridBinarizer(source)), hints)
        } catch (e: NotFoundException) {
            return BarcodeScannerResult(emptyList(), false)
        }
        val items = results
            .filter { it.text.length >= minimumTextLength && (maximumTextLength <= 0 || it.text.length <= maximumTextLength) }
            .map { r ->
                val metadata = HashMap<String, String>()
                r.resultMetadata?.get(ResultMetadataType.UPC_EAN_EXTENSION)?.let { metadata["UpcEanExtension"] = it.toString() }
                BarcodeItem(
                    r.text,
                    null,
                    r.rawBytes ?: r.text.toByteArray(),
                    NATIVE_OF_ZXING.getValue(r.barcodeFormat),
                    null,
                    r.resultPoints.orEmpty().filterNotNull().map { Point(left + it.x.toInt(), top + it.y.toInt()) },
                    metadata
                )
            }
        return BarcodeScannerResult(items, items.isNotEmpty())
    }

    companion object {
        private val NATIVE_OF_ZXING = mapOf(
            BarcodeFormat.AZTEC to 1, BarcodeFormat.CODABAR to 2, BarcodeFormat.CODE_39 to 3,
            BarcodeFormat.CODE_93 to 4, BarcodeFormat.CODE_128 to 5, BarcodeFormat.DATA_MATRIX to 6,
            BarcodeFormat.EAN_8 to 7, BarcodeFormat.EAN_13 to 8, BarcodeFormat.ITF to 9,
            BarcodeFormat.MAXICODE to 10, BarcodeFormat.PDF_417 to 11, BarcodeFormat.QR_CODE to 12,
            BarcodeFormat.RSS_14 to 13, BarcodeFormat.RSS_EXPANDED to 14, BarcodeFormat.UPC_A to 15,
            BarcodeFormat.UPC_E to 16,
        )
        private val ZXING_OF_NATIVE = NATIVE_OF_ZXING.entries.associate { (k, v) -> v to k }
    }
}
