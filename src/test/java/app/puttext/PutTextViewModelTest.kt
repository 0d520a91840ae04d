/*
 * Runs the put-text view model over rows written straight into the document database through its
 * DAOs. Each editing test seeds a document and pages, gets the view model with its screen
 * parameters, dispatches actions and idles the main looper until the UI state shows their effect.
 * The first test checks which texts get stored and that the screen goes back. The second turns
 * marker drags into layout changes. The third builds a navigation graph from every feature screen
 * and looks up the viewer's editing routes in it.
 */
package app.puttext

import android.os.Looper
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import app.events.NavDispatcher
import app.events.ParamsStorage
import app.events.PushRoute
import app.flow.textrecognizer.ViewerNavAdapter
import features.FeatureScreen
import org.junit.Assert.assertNotNull
import androidx.lifecycle.SavedStateHandle
import app.action.ProcessingCancelledAction
import app.analytics.EventLogger
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.document2.DocumentStorageEntity
import app.events.BackDestination
import app.events.Event
import app.page.PageDao
import app.page.PageEntity
import app.page.PagePolygon
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.puttext.api.PutTextScreenParams
import editor.model.Font
import editor.model.IxriDex
import editor.model.LayoutPosition
import editor.model.LayoutSize
import editor.model.PageObjectLayout
import editor.model.SignatureColor
import editor.text.AddTextAction
import editor.text.SetTextLayoutAction
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import app.marker.MovingState
import app.marker.OnDrag
import xml.markerGesture
import editor.text.SignatureEvent
import editor.text.TextIdAction
import editor.text.UpdateTextAction
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The put-text screen as the app's Koin (the real app start) gives it, over a stored document. */
@RunWith(RobolectricTestRunner::class)
class PutTextViewModelTest {
    /**
     * Read when the test instance is built, so Koin must already be running by then.
     */
    private val koin = GlobalContext.get()

    @After
    fun tearDown() {
        // Runs what the Compose state written here left queued on the main looper, which Robolectric
        // clears between tests: a queued dispatch of Compose's main-thread dispatcher dropped there
        // stops later compositions in this JVM.
        shadowOf(Looper.getMainLooper()).idle()
        // The database is looked up through Koin, so it has to be closed before stopKoin.
        koin.get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    /**
     * Shared starting layout: centred, 0.3 by 0.05 of the page and unrotated; the resize test
     * measures its changes against it.
     */
    private val layout = PageObjectLayout(LayoutPosition.CENTER, LayoutSize(0.3f, 0.05f), 0f)

    /**
     * Idles the main looper every 5 ms until the condition holds or 20 seconds pass; a timeout is
     * silent, so the next assertion reports it.
     */
    private fun awaitMain(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * A text added on the second page and saved is stored on that page; the screen goes back. The
     * page's stored text that was removed is deleted, and a blank text is not stored.
     */
    @Test
    fun savedTextIsStoredOnItsPageAndTheScreenGoesBack() {
        runBlocking {
            // Seeds one document holding p1 and p2 at positions 0 and 1, each spanning the whole
            // unit square, plus a stored text on p1 that the screen removes later.
            koin.get<DocumentDao>().insert(DocumentStorageEntity("d1", "Scan_d1", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
            koin.get<PageDao>().insert(listOf("p1", "p2").map { PageEntity(it, PagePolygon(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f), null, PageFormat.Original, 0, "NONE") })
            koin.get<DocumentPageDao>().insertAll(listOf("p1", "p2").mapIndexed { i, page -> DocumentPageEntity(page, "d1", i) })
            koin.get<IxriDexGateway>().save(listOf(IxriDex("t0", "p1", "Old", layout, SignatureColor.Red, Font.Arial, emptySet())))
        }
        // Page index 1 opens on p2, shown as "2 / 2".
        val vm: PutTextViewModel = koin.get { parametersOf(PutTextScreenParams("d1", 1, null, "scroll_to"), SavedStateHandle()) }
        // Also waiting for p1's stored text ensures t0 is loaded before it is selected.
        awaitMain { vm.uiState.value.pages.size == 2 && vm.uiState.value.pages[0].textStates.isNotEmpty() }
        assertEquals("2 / 2", vm.uiState.value.pagesCounter)
        // Selecting t0 and then sending SignatureEvent takes it off p1: afterwards page 0 holds
        // only the blank text added below, and t0 is missing from the stored result.
        vm.dispatch(TextIdAction("t0"))
        vm.dispatch(SignatureEvent)

        val events = mutableListOf<Event>()
        val results = mutableListOf<Int>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.asFlow().collect { events += it } }
        collector.launch { vm.asStateFlow().collect { results += it } }
        // A one-space text on p1 and an empty one on p2 are added; only the p2 one is filled in
        // next, so the p1 one shows that whitespace-only text is not stored.
        vm.dispatch(AddTextAction(IxriDex("t2", "p1", " ", layout, SignatureColor.Black, Font.Helvetica, emptySet())))
        vm.dispatch(AddTextAction(IxriDex("t1", "p2", "", layout, SignatureColor.Black, Font.Helvetica, emptySet())))
        // Applies to the text added last, t1 on p2, setting its content and a wider size.
        vm.dispatch(UpdateTextAction("Hello", LayoutSize(0.4f, 0.05f)))
        awaitMain { vm.uiState.value.pages[1].textStates.singleOrNull()?.text?.text == "Hello" && vm.uiState.value.pages[0].textStates.size == 1 }
        // This dispatch stores the texts and leaves, as the stored rows and the single back event
        // below show.
        vm.dispatch(ProcessingCancelledAction.INSTANCE)
        awaitMain { events.isNotEmpty() }
        collector.cancel()

        val stored = runBlocking { koin.get<IxriDexGateway>().getForPages(listOf("p1", "p2")) }
        // t0 was deleted and the blank t2 skipped, leaving only p2's text.
        assertEquals(listOf("p2" to "Hello"), stored.map { it.pageId to it.text })
        assertEquals(LayoutSize(0.4f, 0.05f), stored.single().layout.size)
        assertEquals(listOf(1), results)
        assertEquals(listOf<Event>(BackDestination), events)
    }

    /**
     * The selected text's marker: a drag on its resizing icon widens it (the height keeps the
     * ratio), one on its rotating icon turns it clockwise; the gestures' ends reach the text.
     */
    @Test
    fun resizingAndTurningAPlacedTextReachTheText() {
        runBlocking {
            koin.get<DocumentDao>().insert(DocumentStorageEntity("d1", "Scan_d1", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
            koin.get<PageDao>().insert(listOf(PageEntity("p1", PagePolygon(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f), null, PageFormat.Original, 0, "NONE")))
            koin.get<DocumentPageDao>().insertAll(listOf(DocumentPageEntity("p1", "d1", 0)))
            koin.get<IxriDexGateway>().save(listOf(IxriDex("t0", "p1", "Hello", layout, SignatureColor.Red, Font.Arial, emptySet())))
        }
        // One page with one stored text, which is selected next so the marker gestures act on it.
        val vm: PutTextViewModel = koin.get { parametersOf(PutTextScreenParams("d1", 0, null, "scroll_to"), SavedStateHandle()) }
        awaitMain { vm.uiState.value.pages.firstOrNull()?.textStates?.isNotEmpty() == true }
        vm.dispatch(TextIdAction("t0"))
        val page = Size(1000f, 1000f)
        // Rereads the state on each call, so it always returns the current layout of page 0's
        // first text.
        fun text() = vm.uiState.value.pages[0].textStates[0].text.layout

        vm.dispatch(SetTextLayoutAction(markerGesture(text(), page, OnDrag(Offset(40f, 9f), MovingState.Resizing), OnDrag(Offset(20f, 0f), MovingState.Resizing))))
        awaitMain { text().size != layout.size }
        // The expected sizes fit the horizontal offsets summed over the 1000 px width: 0.3 + (40 +
        // 20) / 1000 = 0.36. The height scales by the same 0.36 / 0.3 = 1.2, so 0.05 becomes 0.06.
        assertEquals(0.36f, text().size.width, 1e-4f)
        assertEquals(0.06f, text().size.height, 1e-4f)

        // Down 10 px at the top-right icon: 500 / 5000 rad, about 5.73 degrees clockwise.
        vm.dispatch(SetTextLayoutAction(markerGesture(text(), page, OnDrag(Offset(0f, 10f), MovingState.Rotating))))
        awaitMain { text().angle != 0f }
        assertEquals(5.7296f, text().angle, 1e-3f)
        // The turn leaves the position, and the size from the resize, unchanged.
        assertEquals(LayoutPosition.CENTER, text().position)
        assertEquals(0.36f, text().size.width, 1e-4f)
    }

    /** The viewer's add-text and sign routes are destinations of the root navigation host. */
    @Test
    fun theViewersEditingRoutesAreInTheRootGraph() {
        // The Compose navigator is added so that composable destinations can be registered in this
        // graph.
        val controller = NavHostController(ApplicationProvider.getApplicationContext())
        controller.navigatorProvider.addNavigator(ComposeNavigator())
        val navigator = NavDispatcher(controller, ParamsStorage())
        controller.graph = controller.createGraph(startDestination = "mainscreen/") {
            for (feature in FeatureScreen.entries) feature.registration.register(this, navigator)
        }
        val viewer = ViewerNavAdapter()
        for (route in listOf(viewer.putTextRoute("d1", 0, null), viewer.editSignatureRoute("d1", 0, null))) {
            // The cast throws ClassCastException if the adapter gives a route other than
            // PushRoute, and findNode returns null for a route that is not in the graph.
            assertNotNull(controller.graph.findNode((route as PushRoute).route))
        }
    }
}
