/*
 * Opens PageFormatScreen in a Robolectric activity inside the app's Koin graph, after a two-page
 * PDF has been imported as the edited document. The screen starts on the second page; the test
 * chooses a format, saves, and checks that the screen navigates back and that only that page's
 * stored format changed. tearDown destroys the activity, lets pending database work finish, and
 * only then closes the database and stops Koin.
 */
package com.quarinix.feature.pageformat.api

import testutil.awaitRoom
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.analytics.EventLogger
import app.events.BackDestination
import app.events.Event
import app.events.NavigationController
import com.bumptech.glide.Glide
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.domain.document.shipping.DocumentImportGateway
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.scanner.R
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testutil.await
import testutil.click
import testutil.pdf
import testutil.nodes
import testutil.texts
import testutil.views

/** The page format screen in the app's Koin graph: a format chosen for the page in view is stored on save. */
@RunWith(RobolectricTestRunner::class)
class PageFormatScreenTest {
    /**
     * No startKoin here: the test relies on a global Koin already running when the instance is
     * created.
     */
    private val koin = GlobalContext.get()
    private var activity: ActivityController<ComponentActivity>? = null

    @After
    fun tearDown() {
        // Destroyed and the main looper run, so no dispatch of Compose's main-thread dispatcher is
        // left queued when Robolectric clears the looper.
        activity?.pause()?.stop()?.destroy()
        // The database is closed only after this wait, so nothing left running by the screen
        // writes to a closed database.
        awaitRoom()
        Glide.tearDown()
        koin.get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    @Test
    fun theFormatChosenForThePageInViewIsSavedAndTheScreenCloses() {
        // The PDF has two pages, matching the two formats compared at the end.
        val pdf = pdf("two.pdf", 2)
        runBlocking { koin.get<DocumentImportGateway>().preparePdfDocument(Uri.fromFile(pdf)) }
        val document = koin.get<EditedDocumentContentGateway>()
        val before = runBlocking { document.observePages().first() }.map { it.format }
        // If page 2 were already A4, saving would leave nothing changed to check.
        assertNotEquals(PageFormat.A4, before[1])
        val routes = mutableListOf<Event>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { this.activity = it }.get()
        activity.setContent {
            // initialPage = 1 is the second page. Navigation events are recorded rather than acted
            // on.
            PageFormatScreen(PageFormatScreenParams(initialPage = 1), object : NavigationController {
                override fun navigate(route: Event) { routes += route }
            })
        }

        // The formats show before the pages have loaded: the counter tells they have.
        await { views(activity).flatMap { nodes(it) }.any { "2 / 2" in texts(it) } }
        // The control is found by the text of grayscale_button; the final assertion shows this
        // choice stores A4 for the page in view.
        click(activity, activity.getString(R.string.grayscale_button))
        click(activity, activity.getString(R.string.page_format_save))
        // Saving and closing finish asynchronously, so the test waits until a route has been sent.
        await { routes.isNotEmpty() }

        assertEquals(listOf<Event>(BackDestination), routes)
        // The first page keeps its earlier format, and only the page in view becomes A4.
        assertEquals(listOf(before[0], PageFormat.A4), runBlocking { document.observePages().first() }.map { it.format })
    }
}
