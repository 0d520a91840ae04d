/*
 * Runs the rearrange screen under Robolectric in the app's Koin graph and drives it three ways: a
 * view-model action carrying an unreadable gallery URI, a semantics click answered by a faked
 * document-picker result, and a raw long-press drag. Documents come either from a single
 * DocumentDao row or from importing a PDF built by the pdf helper and saving the edited document,
 * whose returned id the screen is opened with. Outcomes are read from toasts, navigation routes
 * and stored page positions. Each is polled by stepping the main looper until a ten-second
 * wall-clock limit. The shared tearDown disposes the activity, flushes Room and Glide, then closes
 * the database and stops Koin, in that order.
 */
package com.quarinix.feature.rearrange.api

import testutil.awaitRoom
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.document2.DocumentPageDao
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.domain.document.shipping.DocumentImportGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.analytics.EventLogger
import app.document2.DocumentDao
import app.document2.DocumentStorageEntity
import app.events.NavigationController
import com.bumptech.glide.Glide
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.preview.api.PreviewRegistry
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.scanner.R
import document.AddGalleryImageAction
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rearrange.RearrangeViewModel
import testutil.pdf

/** The rearrange screen, in the app's own Koin graph: its drag list, a file added from its picker, and the toast of a gallery pick that brought in no page. */
@RunWith(RobolectricTestRunner::class)
class RearrangeScreenTest {
    /**
     * GlobalContext.get() needs a started Koin at construction; this is the graph whose database
     * tearDown closes before stopping it.
     */
    private val koin = GlobalContext.get()
    /**
     * The tests shadow this name with a local activity, so they store their controller through
     * this.activity.
     */
    private var activity: ActivityController<ComponentActivity>? = null

    @After
    fun tearDown() {
        // The activity is destroyed and the main looper run, so that the composition is disposed and
        // no dispatch of Compose's main-thread dispatcher is left queued when Robolectric clears the
        // looper: one left behind stops every later composition in this JVM from drawing.
        activity?.pause()?.stop()?.destroy()
        awaitRoom()
        // Glide keeps the loaders it was set up with (over this test's Koin graph) until torn down.
        Glide.tearDown()
        koin.get<DocumentDatabase>().close()
        stopKoin()
        // Each test installs EventLogger.DEBUG; this puts the delegate back to null.
        EventLogger.delegate = null
    }

    @Test
    fun aGalleryPickThatImportsNothingShowsAToast() {
        EventLogger.delegate = EventLogger.DEBUG
        // Only the document row is stored, with no pages.
        runBlocking { koin.get<DocumentDao>().insert(DocumentStorageEntity("d1", "Scan_1", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1)) }
        val params = RearrangeScreenParams("d1", 0, null)
        lateinit var viewModel: RearrangeViewModel
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { this.activity = it }.get()
        activity.setContent {
            RearrangeScreen(params, object : NavigationController { override fun navigate(route: app.events.Event) {} })
            // Resolved with the same params as the screen, so dispatch reaches the view model the
            // screen renders.
            viewModel = koinViewModel { parametersOf(params) }
        }
        // Half a second of looper time for the first composition and its loading before the action
        // is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // The test expects this pick to import no page.
        viewModel.dispatch(AddGalleryImageAction(listOf(Uri.parse("content://nowhere/1"))))
        // This is the same wall-clock polling as awaitMain, inlined. If no toast comes within ten
        // seconds the loop ends anyway, and the assertion then reports null.
        val end = System.currentTimeMillis() + 10_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertEquals(activity.getString(R.string.rearrange_nothing_imported), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Each round advances the paused main looper by 50 ms, running whatever falls due, then sleeps
     * 5 ms so work on other threads can post back. It returns quietly on timeout, so callers
     * assert afterwards.
     */
    private fun awaitMain(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /**
     * Reads DocumentPageDao directly and sorts by position, so the result is the stored order of
     * page ids, not what the screen shows.
     */
    private fun storedOrder(id: String) = runBlocking { koin.get<DocumentPageDao>().getPages(id).sortedBy { it.position }.map { it.pageId } }

    /**
     * Returns the first RootForTest found depth-first, or null while the composition is not yet
     * attached, which makes awaitMain keep polling.
     */
    private fun root(view: View): View? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }

    /** A PDF picked through the screen's file button joins the document after its page, and the preview opens at the first new page. */
    @Test
    fun aPickedFileAddsItsPagesAndOpensThePreview() {
        EventLogger.delegate = EventLogger.DEBUG
        val documentId = runBlocking {
            koin.get<DocumentImportGateway>().preparePdfDocument(Uri.fromFile(pdf("one.pdf", 1)))
            // saveChanges runs on the IO dispatcher, and !! throws if it returns null; the
            // returned id is the stored document the screen opens.
            withContext(Dispatchers.IO) { koin.get<EditedDocumentGateway>().saveChanges()!! }
        }
        // Records every navigation the screen asks for; the test expects exactly one.
        val routes = mutableListOf<app.events.Event>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { this.activity = it }.get()
        activity.setContent {
            RearrangeScreen(RearrangeScreenParams(documentId, 0, null), object : NavigationController { override fun navigate(route: app.events.Event) { routes += route } })
        }
        val label = activity.getString(R.string.rearrange_file_page)
        var button: androidx.compose.ui.semantics.SemanticsNode? = null
        awaitMain {
            val view = root(activity.window.decorView) ?: return@awaitMain false
            // The merged tree (true) is searched so that the button's label text sits on the
            // clickable node itself, which the OnClick lookup below relies on.
            button = (view as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
                .firstOrNull { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == label } }
            button != null
        }
        button!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Runs the main looper so the picker launch is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The system's document picker answers with a two-page PDF.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Answers that launch with RESULT_OK and the file URI of a two-page PDF.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf("picked.pdf", 2))))
        awaitMain { routes.isNotEmpty() }

        // The document already had one page at index 0, so the first added page is index 1, and
        // the preview is opened there.
        assertEquals(listOf(PreviewRegistry.route(PreviewScreenParams(documentId, 1, false, "scroll_to", PreviewScreenParams.TargetScreen.Rearrange))), routes)
        // One original page plus the two picked pages gives 3.
        assertEquals(3, runBlocking { koin.get<EditedDocumentContentGateway>().getPages().size })
    }

    /** A long press on the second page and a drag above the first swap them in the stored document. */
    @Test
    fun draggingAPageStoresTheNewOrder() {
        EventLogger.delegate = EventLogger.DEBUG
        val pdf = pdf("three.pdf", 3)
        val documentId = runBlocking {
            koin.get<DocumentImportGateway>().preparePdfDocument(Uri.fromFile(pdf))
            withContext(Dispatchers.IO) { koin.get<EditedDocumentGateway>().saveChanges()!! }
        }
        // The order before the drag, used to build the expected swap.
        val stored = storedOrder(documentId)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { this.activity = it }.get()
        activity.setContent {
            RearrangeScreen(RearrangeScreenParams(documentId, 0, null), object : NavigationController { override fun navigate(route: app.events.Event) {} })
        }
        lateinit var view: View
        var listTop = 0f
        awaitMain {
            view = root(activity.window.decorView) as? View ?: return@awaitMain false
            // The list is the first unmerged node with ScrollBy. listTop is its top in root
            // coordinates, which every touch y below is added to, and the wait lasts until it has
            // at least two children.
            val list = (view as RootForTest).semanticsOwner.getAllSemanticsNodes(false).firstOrNull { SemanticsActions.ScrollBy in it.config }
            listTop = list?.positionInRoot?.y ?: 0f
            list != null && list.children.size >= 2
        }

        // Down on the second page's top, held past the long-press timeout, then moved up over the first.
        val down = SystemClock.uptimeMillis()
        // x is fixed at 100 px. All events share one down time, so they form a single gesture.
        fun touch(action: Int, y: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f, listTop + y, 0))
        touch(MotionEvent.ACTION_DOWN, 265f)
        // One second of wall time passes while awaitMain keeps the looper running, so the hold
        // registers as a long press.
        val pressed = System.currentTimeMillis() + 1_000
        awaitMain { System.currentTimeMillis() > pressed }
        // Seventeen moves from 255 to 95 px in 10 px steps, each followed by 20 ms of looper time
        // so the drag is processed step by step.
        for (y in 255 downTo 95 step 10) {
            touch(MotionEvent.ACTION_MOVE, y.toFloat())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        touch(MotionEvent.ACTION_UP, 95f)
        // Only the first two swap; for stored [a, b, c] the expected order is [b, a, c].
        val moved = listOf(stored[1], stored[0], stored[2])
        awaitMain { storedOrder(documentId) == moved }
        assertEquals(moved, storedOrder(documentId))
    }
}
