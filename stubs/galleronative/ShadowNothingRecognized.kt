// Stand-in for the scanning SDK's native library (see README "Stand-ins"): recognizers that no
// served package can do (medical certificate, VIN, check, health insurance card, licence plate,
// generic document, text orientation) and TF-Lite acceleration, as Robolectric shadows. The
// recognizers run and answer "nothing recognized"; TF-Lite keeps the switches set.
package galleronative

import android.graphics.Rect
import android.graphics.Bitmap
import ehic.EhicRecognizerParameters
import io.gallero.check.CheckRecognizer
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.check.model.Result
import io.gallero.common.util.TensorFlowUtils
import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.ehicscanner.model.EhicCountryType
import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.genericdocument.NativeGenericDocumentScanner
import io.gallero.genericdocument.entity.GenericDocumentScanResult
import io.gallero.licenseplate.NativeLicensePlateScanResult
import io.gallero.licenseplate.NativeLicensePlateScanner
import io.gallero.licenseplate.NativeLicensePlateScannerConfig
import io.gallero.textorientation.TextOrientationRecognizer
import io.gallero.mcscanner.MedicalCertificateRecognizer
import io.gallero.mcscanner.model.McPatientInfoField
import io.gallero.mcscanner.model.MedicalCertificateRecognizerResultInfo
import io.gallero.mcscanner.model.PatientInfoBox
import io.gallero.vin.NativeTorlaRix
import io.gallero.vin.NativeTorlaRixConfig
import io.gallero.vin.NativeVinScanResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(MedicalCertificateRecognizer::class)
class ShadowMedicalCertificateRecognizer {
    @Implementation
    protected fun ctor(tessDataPath: String): Long = NativeHandles.next()

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun recognizeJpeg(
        coreInstancePtr: Long, bgr: ByteArray, orientation: Int, shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean,
    ): MedicalCertificateRecognizerResultInfo = nothing()

    @Implementation
    protected fun recognizeInArea(
        coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int,
        returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int
    ): MedicalCertificateRecognizerResultInfo = nothing()

    // Form type -1 is no known form.
    private fun nothing() = MedicalCertificateRecognizerResultInfo(
        false, PatientInfoBox(emptyList<McPatientInfoField>(), false), emptyList(), emptyList(), -1, null
    )
}

@Implements(NativeTorlaRix::class)
class ShadowNativeTorlaRix {
    @Implementation
    protected fun nativeCtor(): Long = NativeHandles.next()

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun jniSetConfiguration(nativePtr: Long, configuration: NativeTorlaRixConfig) {}

    @Implementation
    protected fun jniScanNv21(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): NativeVinScanResult? = null
}

@Implements(TensorFlowUtils::class)
class ShadowTensorFlowUtils {
    companion object {
        /** The acceleration switches as last set; null until set. */
        @JvmStatic var gpuAcceleration: Boolean? = null
        @JvmStatic var xnnpackAcceleration: Boolean? = null
        @JvmStatic var gpuProgramCaching: Boolean? = null

        @JvmStatic @Implementation
        fun precompilePrograms(codeCacheDirPath: String) {}

        @JvmStatic @Implementation
        fun allowGpuAcceleration(enable: Boolean) { gpuAcceleration = enable }

        @JvmStatic @Implementation
        fun allowXnnpackAcceleration(enable: Boolean) { xnnpackAcceleration = enable }

        @JvmStatic @Implementation
        fun allowGpuProgramCaching(enable: Boolean) { gpuProgramCaching = enable }
    }
}

@Implements(CheckRecognizer::class)
class ShadowCheckRecognizer {
    @Implementation
    protected fun ctor(): Long = NativeHandles.next()

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun recognize(coreInstancePtr: Long, nv21Data: ByteArray, width: Int, height: Int, orientation: Int): Result =
        Result(CheckRecognizerStatus.FAIL, null)

    @Implementation
    protected fun recognizeInArea(
        coreInstancePtr: Long, nv21Data: ByteArray, width: Int, height: Int, orientation: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int
    ): Result = Result(CheckRecognizerStatus.FAIL, null)
}

@Implements(EhicRecognizer::class)
class ShadowEhicRecognizer {
    @Implementation
    protected fun ctorNative(): Long = NativeHandles.next()

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun setLiveDetectionParameters(
        nativePtr: Long, acceptedCountries: List<EhicCountryType>, minBirthYear: Int, maxBirthYear: Int,
        minExpirationYear: Int, maxExpirationYear: Int, maxCountryDetectionAttempts: Int,
        maxAccumulatedFrameCount: Int, minEqualFrameCount: Int
    ) {}

    @Implementation
    protected fun detectAndRecognize(nativePtr: Long, nv21ByteArray: ByteArray, width: Int, height: Int, orientation: Int): EhicRecognitionResult? = null

    @Implementation
    protected fun detectAndRecognizeInArea(
        nativePtr: Long, nv21ByteArray: ByteArray, width: Int, height: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, orientation: Int
    ): EhicRecognitionResult? = null
}

@Implements(NativeGenericDocumentScanner::class)
class ShadowNativeGenericDocumentScanner {
    private val nothing = GenericDocumentScanResult(GenericDocumentScanResult.RecognitionStatus.ErrorNothingFound, null)

    @Implementation
    protected fun ctor(): Long = NativeHandles.next()

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun jniScanBitmap(nativePtr: Long, bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int) = nothing

    @Implementation
    protected fun jniScanJpeg(nativePtr: Long, jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int) = nothing

    @Implementation
    protected fun jniScanNv21(
        nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?, shouldRecognize: Boolean
    ) = nothing

    @Implementation
    protected fun setAcceptedDocumentTypesNative(nativePtr: Long, acceptedDocumentTypes: List<String>) {}

    @Implementation
    protected fun setAccumulationConfigurationNative(nativePtr: Long, minConfirmations: Int, minConfidenceForStableField: Float, autoClearThreshold: Int) {}

    @Implementation
    protected fun setExcludedFieldTypesNative(nativePtr: Long, excludedFieldTypes: List<String>) {}

    @Implementation
    protected fun clearNative(nativePtr: Long) {}
}

@Implements(NativeLicensePlateScanner::class)
class ShadowNativeLicensePlateScanner {
    @Implementation
    protected fun ctor(tessDataPath: String): Long = NativeHandles.next()

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun jniSetConfiguration(recognizerPtr: Long, config: NativeLicensePlateScannerConfig) {}

    @Implementation
    protected fun jniScanNv21(recognizerPtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): NativeLicensePlateScanResult? = null

    @Implementation
    protected fun jniCleanRecognitionQueue(recognizerPtr: Long) {}
}
