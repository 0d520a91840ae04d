/*
 * Checks how the incoming-intent handler routes a shared file: a PDF viewed or an image sent
 * becomes one push of the import-from route carrying the file's Uri and its type, while other MIME
 * types, other actions and notification extras push nothing. Each case builds a fresh
 * ScannerActivity that is never started, hands the handler the intent and a MultiLambda over that
 * activity, and reads back the activity's navigationEvents replay cache. The push case also swaps
 * in a recording logger to check the tracked event.
 */
package app.importfrom2

import Dc.MultiLambda
import android.app.Application
import android.content.Intent
import android.net.Uri
import app.analytics.EventLogger
import app.events.Event
import app.events.PushRoute
import com.quarinix.feature.importfrom.api.ImportFromExternalSource
import com.quarinix.feature.importfrom.api.ImportFromScreenParams
import com.quarinix.feature.importfrom.api.ImportFromType
import com.quarinix.scanner.ScannerActivity
import com.quarinix.scanner.data.network.RecordingEventLogger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Files shared to the app (VIEW, SEND) open the import-from screen with the file. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportFromIntentHandlerTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with the DEBUG delegate;
     * tearDown resets it so no logger carries over into later test classes.
     */
    init {
        EventLogger.delegate = EventLogger.DEBUG
    }

    @After
    fun tearDown() {
        EventLogger.delegate = null
    }

    // The activity's navigation handler, as ScannerActivity hands it over; the activity is not started.
    private fun pushedBy(intent: Intent): List<Event> {
        // get() without setup() returns the activity without running its lifecycle, and a new
        // activity per call keeps the cases apart.
        val activity = Robolectric.buildActivity(ScannerActivity::class.java).get()
        ImportFromIntentHandler.handleIncomingIntent(intent, MultiLambda(activity, 0))
        return activity.navigationEvents.replayCache
    }

    /**
     * The expected result is a one-element list, compared by equals with what the activity's cache
     * holds.
     */
    private fun importOf(type: ImportFromExternalSource.Type, uri: Uri) =
        listOf(PushRoute("importfrom/", ImportFromScreenParams(ImportFromType.FromExternal, ImportFromExternalSource(type, uri))))

    @Test
    fun sharedPdfOrImageOpensImportFromWithTheFile() {
        val pdf = Uri.parse("content://files/shared/report.pdf")
        assertEquals(importOf(ImportFromExternalSource.Type.Pdf, pdf), pushedBy(Intent(Intent.ACTION_VIEW).setDataAndType(pdf, "application/pdf")))

        val image = Uri.parse("content://photos/shared/1.jpg")
        // SEND carries the file in EXTRA_STREAM rather than in the intent's data, and only a MIME
        // type is set.
        val send = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image)
        assertEquals(importOf(ImportFromExternalSource.Type.Image, image), pushedBy(send))

        // Other types, and other actions, open nothing.
        assertEquals(emptyList<Event>(), pushedBy(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, image)))
        // Same Uri and type as the first case; only the action differs, so the action alone
        // decides that nothing opens.
        assertEquals(emptyList<Event>(), pushedBy(Intent(Intent.ACTION_EDIT).setDataAndType(pdf, "application/pdf")))
    }

    /** The push extras of a notification's intent are tracked as an opened push, which opens nothing. */
    @Test
    fun anOpenedPushIsTracked() = runBlocking {
        val events = RecordingEventLogger()
        EventLogger.delegate = events
        val push = Intent(Intent.ACTION_MAIN).putExtra("push_id_extra", "42").putExtra("push_type_extra", "promo")

        assertEquals(emptyList<Event>(), pushedBy(push))
        // await is a suspending call, which is why this test runs in runBlocking; the two extras
        // come back under the names push_id and type.
        assertEquals(mapOf("push_id" to "42", "type" to "promo"), events.await("Push opened"))
    }
}
