// Stand-in for the scanning SDK's native library (see README "Stand-ins"): recognizers that no
// served package can do (medical certificate, VIN) and TF-Lite acceleration, as Robolectric
// shadows. The recognizers run and answer "nothing recognized"; TF-Lite keeps the switches set.
package galleronative

import android.graphics.Rect
import io.gallero.common.util.TensorFlowUtils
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
