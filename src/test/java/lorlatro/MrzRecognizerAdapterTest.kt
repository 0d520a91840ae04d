package lorlatro

import android.app.Application
import android.graphics.Rect
import app.camera4.SuccessResult
import io.gallero.lorlatro.model.MRZGenericDocument.MRZDocumentType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mrzcamera.MrzCameraViewModel
import mrzcamera.MrzScanned
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testutil.textFrame

/** MRZ: a camera frame of a passport's machine-readable zone is read (ICAO 9303 specimen). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MrzRecognizerAdapterTest {
    private val width = 1000
    private val height = 160

    private fun frame(vararg lines: String): ByteArray = textFrame(width, height, *lines)

    @Test
    fun readsAPassportZoneAndTheNoOpEngineReadsNothing() {
        val zone = frame("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<", "L898902C36UTO7408122F1204159ZE184226B<<<<<10")

        val document = MrzRecognizerAdapter(0).recognizeLuma(width, zone, height, 0)!!
        assertEquals(MRZDocumentType.Passport, document.documentType)
        assertTrue(document.rawMrz, document.rawMrz.contains("ERIKSSON"))
        assertTrue(document.rawMrz, document.recognitionSuccessful)
        // With the licence refused the app holds the no-op kind, which recognizes nothing.
        assertNull(MrzRecognizerAdapter(1).recognizeLuma(width, zone, height, 0))
    }

    /**
     * In the camera's finder only its area of the frame is read; the zone read there is handed on
     * to the MRZ view model's events as scanned (as the camera view forwards its analyzer's result).
     */
    @Test
    fun zoneReadInTheFinderIsHandedOnAsScanned() {
        val zone = frame("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<", "L898902C36UTO7408122F1204159ZE184226B<<<<<10")
        val adapter = MrzRecognizerAdapter(0)

        val document = adapter.recognizeFrame(zone, width, height, 0, Rect(0, 20, width, 140))!!
        val viewModel = MrzCameraViewModel(adapter)
        viewModel.handleScanResult(SuccessResult(document))
        ShadowLooper.idleMainLooper()

        assertTrue(document.rawMrz, document.rawMrz.contains("L898902C3"))
        assertEquals(MrzScanned(document), runBlocking { withTimeout(5_000) { viewModel.events.flow.first() } })
    }
}
