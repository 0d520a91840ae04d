/*
 * Drives several recognition engines through their SDK entry points with blank or tiny inputs. It
 * checks that each one returns its nothing-found answer instead of throwing: null, a FAIL or
 * Unknown status, ErrorNothingFound or TextOrientation.NONE. A last test checks how
 * TensorFlowUtils.prepareTensorFlow chooses GPU and XNNPACK acceleration from the device brand,
 * reading the choice back through ShadowTensorFlowUtils.
 */
package io.gallero.common

import android.app.Application
import android.graphics.Rect
import app.normedor.RecognizerAdapter
import ehic.EhicRecognizerParameters
import io.gallero.check.CheckRecognizer
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.check.model.Result
import io.gallero.common.util.TensorFlowUtils
import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.genericdocument.NativeGenericDocumentScanner
import io.gallero.genericdocument.entity.GenericDocumentScanResult
import io.gallero.licenseplate.NativeLicensePlateScanner
import io.gallero.textorientation.TextOrientationRecognizer
import io.gallero.textorientation.model.TextOrientation
import tasks.PdfAddPageNv21Task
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
        // runDisposing passes a value into the lambda as it, which becomes the second argument
        // here, and returns the lambda's result as info; the 16 zero bytes are not a valid JPEG.
        val info = mc.runDisposing {
            MedicalCertificateRecognizer.recognizeJpegWithFlags(mc, it, ByteArray(16), 0, true, false, true, false)
        }
        assertFalse(info.recognitionSuccessful)
        assertEquals(McFormType.Unknown, info.mcFormType)

        // frame is declared below, but as a property initializer it is set before any test runs.
        assertNull(NativeTorlaRix().scanNv21(frame, 64, 48))
    }

    /**
     * A shared all-zero NV21 buffer of 64*48 luma bytes plus half as many chroma bytes, 4608 in
     * total.
     */
    private val frame = ByteArray(64 * 48 * 3 / 2)

    @Test
    fun cardCheckPlateDocumentAndOrientationEnginesAnswerNothing() {
        // As RecognizerProvider builds the health insurance card engine once the licence passed.
        val ehic = RecognizerAdapter().apply { target = EhicRecognizer() }
        // The engine receives its parameters before the first frame: an empty list followed by
        // fixed numeric settings.
        ehic.setCallback(EhicRecognizerParameters(emptyList(), 0, 2999, 0, 2999, 5, 10, 4))
        // The argument order differs from the other engines: width 64 comes before the buffer and
        // height 48 after it.
        assertNull(ehic.recognizeFrame(64, frame, 48, 0))
        // The region is the top-left quarter of the 64x48 frame.
        assertNull(ehic.recognizeRegion(frame, 64, 48, 0, Rect(0, 0, 32, 24)))

        // As CheckRecognizerImpl runs the check engine.
        val check = CheckRecognizer()
        // The task wraps the same frame, and its result is cast to the nullable Result; the !!
        // below fails the test if it is null.
        val result = check.runDisposing(PdfAddPageNv21Task(check, frame, 64, 48, 0, 0)) as Result?
        assertEquals(CheckRecognizerStatus.FAIL, result!!.status)

        assertNull(NativeLicensePlateScanner("/tmp/tessdata").scanNv21(frame, 64, 48))
        // Even with shouldRecognize set, an empty frame yields ErrorNothingFound as its status.
        assertEquals(
            GenericDocumentScanResult.RecognitionStatus.ErrorNothingFound,
            NativeGenericDocumentScanner().scanNv21(frame, 64, 48, shouldRecognize = true).status
        )
        val orientation = TextOrientationRecognizer("/tmp/tessdata")
        // Eight zero bytes are not a decodable JPEG, so no text orientation can be found.
        assertEquals(TextOrientation.NONE, orientation.recognizeJPEG(ByteArray(8), 8, 8, 0.5f))
    }

    @Test
    fun tensorFlowGpuStaysOffOnListedBrands() {
        // ShadowBuild changes Build.BRAND for this JVM, so prepareTensorFlow sees it as the
        // device's brand.
        ShadowBuild.setBrand("wiko")
        // Both kinds of acceleration are allowed, yet GPU ends up off for this brand while XNNPACK
        // stays on.
        TensorFlowUtils.prepareTensorFlow(allowXnnpackAcceleration = true, allowGpuAcceleration = true)
        assertEquals(false, ShadowTensorFlowUtils.gpuAcceleration)
        assertEquals(true, ShadowTensorFlowUtils.xnnpackAcceleration)

        // With another brand and model, GPU is allowed again; XNNPACK is disallowed in this call
        // and is not checked.
        ShadowBuild.setBrand("google")
        ShadowBuild.setModel("pixel 8")
        TensorFlowUtils.prepareTensorFlow(allowXnnpackAcceleration = false, allowGpuAcceleration = true)
        assertEquals(true, ShadowTensorFlowUtils.gpuAcceleration)
    }
}
