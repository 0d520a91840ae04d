package io.gallero.common

import android.app.Application
import io.gallero.common.util.TensorFlowUtils
import io.gallero.mcscanner.MedicalCertificateRecognizer
import io.gallero.mcscanner.model.McFormType
import io.gallero.vin.NativeTorlaRix
import galleronative.ShadowTensorFlowUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/** Engines whose stand-in recognizes nothing: they run through the SDK's code and answer so. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NothingRecognizedTest {

    @Test
    fun medicalCertificateAndVinAnswerNothing() {
        val mc = MedicalCertificateRecognizer("/tmp/tessdata")
        val info = mc.runDisposing {
            MedicalCertificateRecognizer.recognizeJpegWithFlags(mc, it, ByteArray(16), 0, true, false, true, false)
        }
        assertFalse(info.recognitionSuccessful)
        assertEquals(McFormType.Unknown, info.mcFormType)

        assertNull(NativeTorlaRix().scanNv21(ByteArray(64 * 48 * 3 / 2), 64, 48))
    }

    @Test
    fun tensorFlowGpuStaysOffOnListedBrands() {
        ShadowBuild.setBrand("wiko")
        TensorFlowUtils.prepareTensorFlow(allowXnnpackAcceleration = true, allowGpuAcceleration = true)
        assertEquals(false, ShadowTensorFlowUtils.gpuAcceleration)
        assertEquals(true, ShadowTensorFlowUtils.xnnpackAcceleration)

        ShadowBuild.setBrand("google")
        ShadowBuild.setModel("pixel 8")
        TensorFlowUtils.prepareTensorFlow(allowXnnpackAcceleration = false, allowGpuAcceleration = true)
        assertEquals(true, ShadowTensorFlowUtils.gpuAcceleration)
    }
}
