package lorlatro

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import features.DetectionFeature
import io.gallero.lorlatro.model.MRZGenericDocument.MRZDocumentType
import io.gallero.sap.SapManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MrzRecognizerAdapterTest {

    // The ICAO 9303 specimen passport zone.
    private val line1 = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<"
    private val line2 = "L898902C36UTO7408122F1204159ZE184226B<<<<<10"

    /** The zone printed in a monospaced font, as an NV21 frame (luminance only). */
    private fun frame(w: Int, h: Int): ByteArray {
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, w, h)
        g.color = Color.BLACK
        g.font = Font(Font.MONOSPACED, Font.PLAIN, 26)
        g.drawString(line1, 20, 60)
        g.drawString(line2, 20, 110)
        g.dispose()
        val nv21 = ByteArray(w * h * 3 / 2) { 128.toByte() }
        for (y in 0 until h) for (x in 0 until w) nv21[y * w + x] = (image.getRGB(x, y) and 0xff).toByte()
        return nv21
    }

    @Test
    fun readsAPrintedPassportZone() {
        val document = MrzRecognizerAdapter(0).recognizeLuma(760, frame(760, 150), 150, 0)!!

        assertEquals(MRZDocumentType.Passport, document.documentType)
        assertTrue(document.rawMrz, document.rawMrz.contains("L898902C3"))
        assertTrue(document.recognitionSuccessful)
    }

    @Test
    fun withoutLicenceTheAdapterAnswersNothingAndReports() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val reported = mutableListOf<Int>()
        val adapter = MrzRecognizerAdapter(1).apply {
            recognizer = SapManager(app, "YOUR_GALLERO_SDK_LICENSE_KEY") { _, feature, _ -> reported += feature }
        }

        assertNull(adapter.recognizeLuma(760, frame(760, 150), 150, 0))
        assertEquals(listOf(DetectionFeature.MRZRecognition.code), reported)
    }
}
