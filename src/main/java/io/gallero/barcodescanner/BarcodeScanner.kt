/*
 * Connects a Kotlin configuration object to a native barcode recognition engine through external
 * functions. The ctor and configureNative overrides of AutoDisposingHandle build the native
 * instance from the configured formats and then push the format filter and every other tuning
 * field onto it. Frames enter through recognizeFrame, which hands them to BarcodeDecodeLambda via
 * runDisposing. Companion helpers turn CoreEngineMode into integer codes and wrap the private
 * recognize calls so that callers holding a native pointer can reach them. Everything reads
 * config, so it has to be assigned first.
 */
package io.gallero.barcodescanner

import app.nativehandle.AutoDisposingHandle
import barcode.scanning.BarcodeDecodeLambda
import barcode.scanning.CoreEngineMode
import io.gallero.barcodescanner.model.BarcodeScannerConfig
import io.gallero.barcodescanner.model.BarcodeScannerResult
import io.gallero.barcodescanner.model.BarcodeType

/**
 * Internal class that does barcode/QRCode analysis
 */
internal class BarcodeScanner : AutoDisposingHandle() {
    /**
     * Read by ctor, applyConfig and both engine-mode helpers; because it is lateinit, reading it
     * before assignment makes Kotlin throw UninitializedPropertyAccessException.
     */
    lateinit var config: BarcodeScannerConfig

    /**
     * Run a recognition on a frame using the core engine.
     * @param orientation Frame orientation
     * @param nv21 Frame as NV21 ByteArray
     * @param width Frame width, horizontal
     * @param height Frame height, vertical
     * @return The recognition result.
     */
    @Synchronized
    fun recognizeFrame(
        orientation: Int,
        nv21: ByteArray,
        width: Int,
        height: Int,
    ): BarcodeScannerResult =
        runDisposing(BarcodeDecodeLambda(this, nv21, width, height, orientation))

    /**
     * Builds the native instance from the configured formats, converted by toNativeBarcodeTypes,
     * and returns the Long handle produced by the external ctor.
     */
    override fun ctor(): Long =
        ctor(barcodeTypes = toNativeBarcodeTypes(config.barcodeFormats))

    /**
     * Delegates to applyConfig, so initial setup and any later explicit call to applyConfig send
     * the settings the same way.
     */
    override fun configureNative(coreInstancePtr: Long) {
        applyConfig(coreInstancePtr)
    }

    fun applyConfig(coreInstancePtr: Long) {
        // The format filter is sent separately from the other parameters and before them.
        setBarcodeFormatsFilter(coreInstancePtr, toNativeBarcodeTypes(config.barcodeFormats))
        // Arguments are positional, several of them of the same Int or Boolean type, so a swap in
        // order would compile but send the wrong value to the native side.
        setAdditionalParameters(
            coreInstancePtr,
            config.minimumTextLength,
            config.maximumTextLength,
            config.minimum1DQuietZoneSize,
            config.gs1Handling,
            config.msiPlesseyChecksumAlgorithms,
            config.stripCheckDigits,
            config.lowPowerMode,
            config.useIata2Of5Checksum,
            config.useCode11Checksum,
            config.australiaPostCustomerFormat,
            config.addAdditionalQuietZone
        )
    }

    private external fun ctor(
        barcodeTypes: IntArray,
    ): Long

    /**
     * Private, and called only from the companion engine-mode helpers, which pick the integer code
     * from CoreEngineMode.
     */
    private external fun setEngineMode(
        coreInstancePtr: Long,
        engineMode: Int,
    )

    private external fun setBarcodeFormatsFilter(
        coreInstancePtr: Long,
        barcodeTypes: IntArray,
    )

    private external fun setAdditionalParameters(
        coreInstancePtr: Long,
        minimumTextLength: Int,
        maximumTextLength: Int,
        minimum1DQuietZoneSize: Int,
        gs1Handling: Int,
        msiPlesseyChecksumAlgorithms: Int,
        stripCheckDigits: Boolean,
        lowPowerMode: Boolean,
        useIata2Of5Checksum: Boolean,
        useCode11Checksum: Boolean,
        australiaPostCustomerFormat: Int,
        addAdditionalQuietZone: Boolean,
    )

    private external fun recognize(
        coreInstancePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        isLive: Boolean,
    ): BarcodeScannerResult

    private external fun recognizeInArea(
        coreInstancePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        areaLeft: Int,
        areaTop: Int,
        areaWidth: Int,
        areaHeight: Int,
        orientation: Int,
        isLive: Boolean,
    ): BarcodeScannerResult

    /**
     * Native release hook for the handle, given the pointer to free.
     */
    override external fun dtor(nativeImplPtr: Long)

    companion object {
        // Converts formats to the integer codes the native side takes, keeping order and
        // duplicates; an empty list yields an empty array. For example, [QR_CODE, EAN_13] becomes
        // [12, 8]. The codes must match typeFromInt in BarcodeItem, which maps them back,
        // including the unused 17. The when covers BarcodeType exhaustively, so a new enum value
        // fails compilation here until it gets a code.
        fun toNativeBarcodeTypes(list: List<BarcodeType>): IntArray {
            val arr = IntArray(list.size)
            for (i in list.indices)
                arr[i] = when (list[i]) {
                    BarcodeType.AZTEC -> 1
                    BarcodeType.CODABAR -> 2
                    BarcodeType.CODE_39 -> 3
                    BarcodeType.CODE_93 -> 4
                    BarcodeType.CODE_128 -> 5
                    BarcodeType.DATA_MATRIX -> 6
                    BarcodeType.EAN_8 -> 7
                    BarcodeType.EAN_13 -> 8
                    BarcodeType.ITF -> 9
                    BarcodeType.MAXICODE -> 10
                    BarcodeType.PDF_417 -> 11
                    BarcodeType.QR_CODE -> 12
                    BarcodeType.DATABAR -> 13
                    BarcodeType.DATABAR_EXPANDED -> 14
                    BarcodeType.UPC_A -> 15
                    BarcodeType.UPC_E -> 16
                    // 17 is skipped
                    BarcodeType.MSI_PLESSEY -> 18
                    BarcodeType.IATA_2_OF_5 -> 19
                    BarcodeType.INDUSTRIAL_2_OF_5 -> 20
                    BarcodeType.CODE_25 -> 21
                    BarcodeType.MICRO_QR_CODE -> 22
                    BarcodeType.USPS_INTELLIGENT_MAIL -> 23
                    BarcodeType.ROYAL_MAIL -> 24
                    BarcodeType.JAPAN_POST -> 25
                    BarcodeType.ROYAL_TNT_POST -> 26
                    BarcodeType.AUSTRALIA_POST -> 27
                    BarcodeType.DATABAR_LIMITED -> 28
                    BarcodeType.MICRO_PDF_417 -> 29
                    BarcodeType.GS1_COMPOSITE -> 30
                    BarcodeType.RMQR_CODE -> 31
                    BarcodeType.CODE_11 -> 32
                    BarcodeType.CODE_32 -> 33
                }

            return arr
        }

        // NEXT sends 2 and CLASSIC sends 0, while NONE makes no native call, so the engine keeps
        // whatever mode it already has.
        fun setEngineModeFromConfig(
            scanner: BarcodeScanner,
            coreInstancePtr: Long
        ) {
            when (scanner.config.coreEngineMode) {
                CoreEngineMode.NEXT -> scanner.setEngineMode(coreInstancePtr, 2)
                CoreEngineMode.CLASSIC -> scanner.setEngineMode(coreInstancePtr, 0)
                CoreEngineMode.NONE -> Unit
            }
        }

        // Same as setEngineModeFromConfig except that NEXT sends 4; CLASSIC and NONE behave the
        // same in both.
        fun setLiveEngineModeFromConfig(
            scanner: BarcodeScanner,
            coreInstancePtr: Long
        ) {
            when (scanner.config.coreEngineMode) {
                CoreEngineMode.NEXT -> scanner.setEngineMode(coreInstancePtr, 4)
                CoreEngineMode.CLASSIC -> scanner.setEngineMode(coreInstancePtr, 0)
                CoreEngineMode.NONE -> Unit
            }
        }

        /**
         * Run a recognition on a frame using the core engine.
         * Scans the whole frame.
         * @param nv21 Frame as NV21 ByteArray
         * @param width Frame width, horizontal
         * @param height Frame height, vertical
         * @param orientation Frame orientation
         * @return The recognition result.
         */
        fun BarcodeScanner.recognizeDefault(
            coreInstancePtr: Long,
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int
        ): BarcodeScannerResult {
            // Declared as a BarcodeScanner extension inside the companion, so it can call the
            // private external recognize; it forwards every argument unchanged and fixes isLive to
            // true.
            return recognize(
                coreInstancePtr = coreInstancePtr,
                nv21 = nv21,
                width = width,
                height = height,
                orientation = orientation,
                isLive = true
            )
        }

        // Limits recognition to the rectangle given by areaLeft, areaTop, areaWidth and
        // areaHeight. No bounds check against width or height happens here.
        fun BarcodeScanner.recognizeInAreaDefault(
            coreInstancePtr: Long,
            nv21: ByteArray,
            width: Int,
            height: Int,
            areaLeft: Int,
            areaTop: Int,
            areaWidth: Int,
            areaHeight: Int,
            orientation: Int
        ): BarcodeScannerResult {
            // Same forwarding as recognizeDefault, with the four area values added and isLive
            // again fixed to true.
            return recognizeInArea(
                coreInstancePtr = coreInstancePtr,
                nv21 = nv21,
                width = width,
                height = height,
                areaLeft = areaLeft,
                areaTop = areaTop,
                areaWidth = areaWidth,
                areaHeight = areaHeight,
                orientation = orientation,
                isLive = true
            )
        }
    }
}
