/*
 * Checks CheckRecognizerImpl on a blank frame and the filtering of recognizer results by accepted
 * check standards. It also checks that the SDK-backed stub returns nothing and reports the Check
 * feature when its licence is refused.
 */
package check

import android.app.Application
import android.graphics.Rect
import androidx.test.core.app.ApplicationProvider
import features.DetectionFeature
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.check.model.Result
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sap.SapManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import recognition.toResult

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckRecognizerImplTest {

    /**
     * 320 × 240 × 3 / 2 = 115_200 bytes, all 200, give a uniform 4:2:0 frame with no check in it.
     */
    private val frame = ByteArray(320 * 240 * 3 / 2) { 200.toByte() }

    @Test
    fun frameWithoutACheckComesBackAsFailedRecognition() {
        val recognizer = CheckRecognizerImpl()

        // The area lies inside the frame; both calls must return a result, so !! fails on null.
        val inArea = recognizer.recognizeInArea(frame, 320, 240, 90, Rect(20, 20, 300, 220), true)!!
        val whole = recognizer.recognizeFrame(frame, 320, 240, 0, true)!!

        assertEquals(CheckRecognizerStatus.FAIL, inArea.status)
        assertEquals(CheckRecognizerStatus.FAIL, whole.status)
        assertNull(whole.document)
        assertNull(whole.image)
    }

    @Test
    fun onlyAcceptedStandardsAreReported() {
        val usaCheck = GenericDocument(GenericDocument.Type("USACheck", "USACheck", "USACheck"), emptyList(), emptyList(), 0.9f, 1f, null, null)
        val answer = Result(CheckRecognizerStatus.SUCCESS, usaCheck)

        // An empty list accepts any standard, and a list naming USACheck accepts it; the document
        // is the same instance.
        assertSame(usaCheck, answer.toResult(emptyList(), null).document)
        assertSame(usaCheck, answer.toResult(listOf(CheckStandard.USACheck), null).document)
        // A list that leaves out the result's standard turns success into FAIL and drops the
        // document.
        val refused = answer.toResult(listOf(CheckStandard.FRACheck), null)
        assertEquals(CheckRecognizerStatus.FAIL, refused.status)
        assertNull(refused.document)
    }

    @Test
    fun withoutLicenceTheStubRecognizesNothingAndReports() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val reported = mutableListOf<Int>()
        val stub = SapCheckRecognizerStub().apply {
            // The SapManager gets the licence key and a callback that records each reported
            // feature code.
            sapManager = SapManager(app, "YOUR_GALLERO_SDK_LICENSE_KEY") { _, feature, _ -> reported += feature }
        }

        // A refused licence gives null rather than a FAIL result.
        assertNull(stub.recognizeFrame(frame, 320, 240, 0, false))
        assertEquals(listOf(DetectionFeature.Check.code), reported)
    }
}
