/*
 * Exercises PreviewViewModel against the Koin graph already running when the test starts, with its
 * real Room database and WorkManager. Each test puts bitmaps into the edited copy through
 * EditedDocumentContentGateway on an IO coroutine, gets the view model with its screen params,
 * collects its navigation events or store effects on the main thread, dispatches actions and polls
 * uiState. awaitMain and onIo keep idling the main looper while they wait, because the code under
 * test posts work there and the test itself runs on that looper's thread. tearDown drains the
 * looper, closes the database, stops Koin and clears the EventLogger delegate, in that order.
 */
package preview

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.analytics.EventLogger
import app.coroutines.PreviewViewModel
import app.document2.DocumentPageDao
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.events.Event
import app.events.NavResultEffects
import app.events.NavigationController
import app.events.NavigationResult
import com.quarinix.feature.preview.api.PreviewRegistry
import com.quarinix.feature.preview.api.PreviewScreen
import org.koin.androidx.compose.koinViewModel
import org.robolectric.Robolectric
import app.events.NavDispatcher
import app.events.ParamsStorage
import app.events.PopRoute
import app.events.PushRoute
import app.preview.document.DeleteClick
import app.preview.document.RotatePageClick
import app.preview.document.SaveClick
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.page.PageFilter
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.viewer.api.ViewerRegistry
import com.quarinix.feature.viewer.api.ViewerScreenParams
import com.quarinix.feature.scanner.api.ScannerRegistry
import com.quarinix.feature.scanner.api.ScannerScreenParams
import document.AddFilesAction
import pages.AddPage
import features.FeatureScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The preview after a scan (preview/) in the app's own Koin graph, over the real Room database. */
@RunWith(RobolectricTestRunner::class)
class PreviewViewModelTest {
    /**
     * GlobalContext.get() throws when no Koin is started, so a Koin must already be running when
     * JUnit builds the test instance; tearDown stops it after each test.
     */
    private val koin = GlobalContext.get()

    @After
    fun tearDown() {
        // Runs what the Compose state written here left queued on the main looper, which Robolectric
        // clears between tests: a queued dispatch of Compose's main-thread dispatcher dropped there
        // stops later compositions in this JVM.
        shadowOf(Looper.getMainLooper()).idle()
        // The database is fetched from Koin, so it is closed while Koin still runs, and stopKoin
        // comes only after.
        koin.get<DocumentDatabase>().close()
        stopKoin()
        // EventLogger.delegate is static, so a logger set by one test (as
        // aFileThatAddsNoPageAsksForTheToast does) would otherwise reach the next one.
        EventLogger.delegate = null
    }

    /**
     * Polls until [until] holds or 15 s pass and returns silently either way, so the assertion
     * after each call is what reports a timeout; each round runs what is queued on the main
     * looper, then sleeps 5 ms so background threads can progress.
     */
    private fun awaitMain(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Runs [block] off the main thread while the main looper keeps running (the app posts to it). */
    private fun <T> onIo(block: suspend () -> T): T {
        // The result crosses threads through a CompletableFuture, and the test thread waits on it
        // with awaitMain rather than blocking, so a block that posts to the main looper and waits
        // for that work still completes.
        val result = java.util.concurrent.CompletableFuture<T>()
        CoroutineScope(Dispatchers.IO).launch { result.complete(block()) }
        awaitMain { result.isDone }
        return result.get()
    }

    /**
     * Two captured pages: a filter and a turn go to the page in view, a confirmed delete removes it,
     * and saving stores a one-page document and opens it in the viewer.
     */
    @Test
    fun capturedPagesAreEditedAndSavedAsADocument() {
        // Pages are added before the view model is built, so its first loaded state holds both;
        // the two colours keep the bitmaps distinct.
        val pages = koin.get<EditedDocumentContentGateway>()
        onIo {
            listOf(Color.WHITE, Color.GRAY).forEach { color ->
                pages.addPage(Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(color) })
            }
        }
        // targetScreen Viewer is what makes saving open the viewer, as the expected events below
        // show.
        val params = PreviewScreenParams(scrollToResultCode = null, targetScreen = PreviewScreenParams.TargetScreen.Viewer)
        // Koin parameters go in the order the definition takes them: the screen params, then the
        // SavedStateHandle.
        val vm: PreviewViewModel = koin.get { parametersOf(params, SavedStateHandle()) }
        val events = mutableListOf<Event>()
        // Main.immediate runs the launch at once on this main-looper thread, so collection is
        // active before any action is dispatched and no event is missed.
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.asFlow().collect { events += it } }
        awaitMain { vm.uiState.value.pages.size == 2 }
        assertEquals(2, vm.uiState.value.pages.size)

        // applyToAll = false limits the filter to the page in view.
        vm.dispatch(ApplyFilterAction(PageFilter.Grayscale, applyToAll = false))
        awaitMain { vm.uiState.value.selectedPage?.filter == PageFilter.Grayscale }
        // selectedFilter follows the selected page, so it reads Grayscale once that page has the
        // filter.
        assertEquals(PageFilter.Grayscale, vm.uiState.value.selectedFilter)
        vm.dispatch(RotatePageClick)
        // One clockwise quarter turn from 0.
        awaitMain { vm.uiState.value.selectedPage?.rotationTimesClockwise == 1 }
        assertEquals(1, vm.uiState.value.selectedPage?.rotationTimesClockwise)
        // The page in view is the first one, so after it is deleted only the second page,
        // pages[1], should remain.
        val kept = vm.uiState.value.pages[1].page.id

        // DeleteClick only opens a confirm dialog; the dialog's action, dispatched next, is the
        // confirmation.
        vm.dispatch(DeleteClick)
        awaitMain { vm.uiState.value.deleteDialogState != null }
        vm.dispatch(vm.uiState.value.deleteDialogState!!.action)
        awaitMain { vm.uiState.value.pages.size == 1 }
        assertEquals(listOf(kept), vm.uiState.value.pages.map { it.page.id })

        vm.dispatch(SaveClick)
        // Saving yields two navigation events: the pop back to the main screen, then the push of
        // the viewer.
        awaitMain { events.size == 2 }
        // Cancelled so the collector does not outlive the test.
        collector.cancel()
        // The document id is made by the save, so it is read back from the viewer push to build
        // the expected events.
        val documentId = ((events[1] as PushRoute).params as ViewerScreenParams).documentId
        // The pop keeps the main screen (false), and the viewer opens the new document at page 0.
        assertEquals(listOf(PopRoute(PushRoute("mainscreen/", null), false), ViewerRegistry.route(ViewerScreenParams(documentId, 0, true))), events)
        // A single stored page, because the deleted page was not saved.
        assertEquals(1, onIo { koin.get<DocumentPageDao>().getPages(documentId).size })
        // The new document goes to its upload work (which sends it only with the user's consent).
        val work = WorkManager.getInstance(ApplicationProvider.getApplicationContext()).getWorkInfosForUniqueWork(documentId).get()
        // The unique work is named by the document id, so exactly one entry means one upload was
        // queued for this document.
        assertEquals(1, work.size)
    }

    /** The page format screen opened from the preview hands back its page: the preview turns to it. */
    @Test
    fun thePageAnEditorHandsBackIsSelected() {
        val pages = koin.get<EditedDocumentContentGateway>()
        // Two blank pages, so index 1 is a valid page to turn to.
        onIo { repeat(2) { pages.addPage(Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888)) } }
        val params = PreviewScreenParams(scrollToResultCode = null, targetScreen = PreviewScreenParams.TargetScreen.Viewer)
        // The result saver holds NavigationResult(1) under the scroll-to key before composition
        // starts, as if the page format screen had handed back page 1.
        val results = mutableMapOf<String, Any?>(PreviewRegistry.REQUEST_KEY_SCROLL_TO to NavigationResult(1))
        lateinit var vm: PreviewViewModel
        // A real activity is needed to host the Compose content; setup() takes it through to
        // resumed.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        controller.get().setContent {
            CompositionLocalProvider(NavResultEffects.resultSaver provides results) {
                // Navigation requests are dropped, because only the scroll result matters here.
                PreviewScreen(params, object : NavigationController { override fun navigate(route: Event) {} })
            }
            // Assigned inside the composition, so vm stays unset until the first composition runs;
            // no SavedStateHandle is passed here, unlike the koin.get calls in the other tests.
            vm = koinViewModel { parametersOf(params) }
        }
        // vm is lateinit and reading it before composition throws; runCatching turns that into
        // false so the polling goes on.
        awaitMain { runCatching { vm.uiState.value.scrollToIndex == 1 }.getOrDefault(false) }
        assertEquals(1, vm.uiState.value.scrollToIndex)
        // Drives the activity through its lifecycle to destroyed, so its composition and view
        // models end with the test.
        controller.pause().stop().destroy()
    }

    @Test
    fun theRootGraphHoldsThePreviewRoute() {
        // A bare NavHostController; the ComposeNavigator must be added before any composable
        // destination can go into a graph.
        val controller = NavHostController(ApplicationProvider.getApplicationContext())
        controller.navigatorProvider.addNavigator(ComposeNavigator())
        val navigator = NavDispatcher(controller, ParamsStorage())
        controller.graph = controller.createGraph(startDestination = "mainscreen/") {
            // Each FeatureScreen entry registers its own destinations, and the test then checks
            // only that one of them is preview/.
            for (feature in FeatureScreen.entries) feature.registration.register(this, navigator)
        }
        assertNotNull(controller.graph.findNode("preview/"))
    }

    /** A picked file that can't be read adds no page: the store asks for the toast. */
    @Test
    fun aFileThatAddsNoPageAsksForTheToast() {
        // RecordingEventLogger receives the events logged during the add, and tearDown resets the
        // delegate afterwards.
        EventLogger.delegate = com.quarinix.scanner.data.network.RecordingEventLogger()
        val params = PreviewScreenParams(scrollToResultCode = null, targetScreen = PreviewScreenParams.TargetScreen.Viewer)
        val vm: PreviewViewModel = koin.get { parametersOf(params, SavedStateHandle()) }
        val effects = mutableListOf<PreviewEffect>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        // Effects come from the store's own flow, not from asFlow, which the other tests read for
        // navigation.
        collector.launch { vm.store.effects.collect { effects += it } }
        // The name carries nanoTime and the file is never created, so the picked URI points at
        // nothing and can't be read.
        val file = java.io.File(System.getProperty("java.io.tmpdir"), "missing-${System.nanoTime()}.pdf")

        vm.dispatch(AddFilesAction(Uri.fromFile(file)))
        awaitMain { effects.isNotEmpty() }
        collector.cancel()

        // Exactly one effect, the toast, and nothing else.
        assertEquals(listOf(PreviewEffect.ShowToast), effects)
    }

    /** Scanning more pages from the preview opens the scanner after its pages, back to its target screen. */
    @Test
    fun scanningMorePagesOpensTheScannerAfterThePreviewsPages() {
        // One page goes into the edited copy before the view model is built.
        onIo { koin.get<EditedDocumentContentGateway>().addPage(Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888)) }
        // TargetScreen.Rearrange here must come back in the scanner params.
        val params = PreviewScreenParams(scrollToResultCode = null, targetScreen = PreviewScreenParams.TargetScreen.Rearrange)
        val vm: PreviewViewModel = koin.get { parametersOf(params, SavedStateHandle()) }
        val events = mutableListOf<Event>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.asFlow().collect { events += it } }
        awaitMain { vm.uiState.value.pages.size == 1 }

        vm.dispatch(AddPage)
        awaitMain { events.isNotEmpty() }
        collector.cancel()
        // documentPosition 1 equals the preview's page count, so the scanner's pages go after the
        // single page; the documentId is the one params takes by default.
        val scanner = ScannerScreenParams(params.documentId, documentPosition = 1, targetScreen = ScannerScreenParams.TargetScreen.Rearrange)
        assertEquals(listOf(ScannerRegistry.route(scanner)), events)
    }
}
