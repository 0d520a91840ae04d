/*
 * Drives ScanListViewModel against the Koin graph already running in GlobalContext, with documents
 * inserted through DocumentDao and checked either there or in the view model's uiState. Each test
 * builds the view model through viewModel(), which waits until the store's EpicMiddleware has 16
 * subscriptions so that no dispatched action goes unheard. Tests then dispatch actions one at a
 * time and poll with awaitValue until the state they lead to shows. setUp installs a single-thread
 * Main dispatcher and an event logger. tearDown idles the main looper, closes the database and
 * stops Koin, then resets Main and closes its thread.
 */
package app.scanlist

import org.robolectric.Shadows.shadowOf
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.document.actions.ApplySortingAction
import com.quarinix.domain.common.DocumentSortingType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.camera2.HideDetailsAction
import app.document.actions.DocumentActionFlow
import app.document.actions.DocumentMenuAction
import app.document.actions.ExportDocumentAction
import app.document.actions.ItemMenuAction
import app.document.actions.RenameAction
import app.document.actions.RenameDocumentAction
import app.document.actions.ReorderPagesAction
import app.document2.DocumentDao
import app.document2.DocumentStorageEntity
import app.events.NavDispatcher
import app.events.ParamsStorage
import app.events.PushRoute
import app.mvi.EpicMiddleware
import app.scanlist.effects.AskRemovalAction
import app.scanlist.effects.SaveNameAction
import app.scanlist.ui.EmptyDocument
import app.scanlist.ui.Visible
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.scanlist.api.ScanListScreenParams
import com.quarinix.feature.viewer.api.ViewerScreenParams
import com.quarinix.scanner.data.network.RecordingEventLogger
import document.summary.DocumentSummary
import features.FeatureScreen
import java.util.Date
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The scan list's view model, resolved from the app's own Koin graph as the screen resolves it. */
@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ScanListViewModelTest {
    private val main = newSingleThreadContext("main")
    /**
     * GlobalContext.get() throws if no Koin application is started, so constructing the test needs
     * one; tearDown stops it after each test.
     */
    private val koin = GlobalContext.get()

    @Before
    fun setUp() {
        Dispatchers.setMain(main)
        EventLogger.delegate = RecordingEventLogger()
    }

    @After
    fun tearDown() {
        // Runs what the Compose state written here left queued on the main looper, which Robolectric
        // clears between tests: a queued dispatch of Compose's main-thread dispatcher dropped there
        // stops later compositions in this JVM.
        shadowOf(Looper.getMainLooper()).idle()
        // The database is fetched and closed while Koin still runs; after stopKoin this lookup
        // would fail.
        koin.get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
        Dispatchers.resetMain()
        // Closed only after resetMain, so Main never points at a closed thread.
        main.close()
    }

    /**
     * Polls every 10 ms for up to 10 s and returns a fresh read once one matched; on timeout
     * withTimeout throws TimeoutCancellationException and fails the test.
     */
    private suspend fun <T> awaitValue(read: () -> T, match: (T) -> Boolean): T =
        withTimeout(10_000) { while (!match(read())) delay(10); read() }

    /** The view model, once all of its store's epics listen to the actions. */
    private suspend fun viewModel(): ScanListViewModel = ScanListViewModel(ScanListScreenParams(), SavedStateHandle()).also {
        // The store lives in the Koin scope whose id is the view model's toString().
        val store = koin.getScope(it.toString()).get<DocumentActionFlow>()
        val middleware = (store.lock as List<*>).first() as EpicMiddleware
        // Sixteen subscriptions on the middleware's action stream mean every epic listens; an
        // action dispatched earlier could pass an epic that is not yet subscribed.
        withTimeout(10_000) { while (middleware.actions.subscriptionCount.value < 16) delay(5) }
    }

    private suspend fun stored(id: String, name: String): DocumentSummary {
        val entity = DocumentStorageEntity(id, name, Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1)
        koin.get<DocumentDao>().insert(entity)
        // The summary carries the entity's id, type, name and creation date; the view model's
        // actions take it as the item.
        return DocumentSummary(id, entity.type, name, null, 0, entity.createdAt)
    }

    @Test
    fun renamingAndDeletingADocumentChangeTheStoredDocuments() = runBlocking<Unit> {
        val dao = koin.get<DocumentDao>()
        val invoice = stored("d1", "Scan_1")
        val receipt = stored("d2", "Scan_2")
        val viewModel = viewModel()

        // A blank name is not saved.
        viewModel.dispatch(ItemMenuAction(invoice))
        viewModel.dispatch(RenameDocumentAction.INSTANCE)
        viewModel.dispatch(RenameAction(" "))
        // Waiting for the edited name first makes SaveNameAction see " " and not the name from
        // before RenameAction.
        awaitValue({ viewModel.uiState.value.editedItemName }) { it == " " }
        viewModel.dispatch(SaveNameAction)
        awaitValue({ viewModel.uiState.value.isEditingItemName }) { !it }
        assertEquals("Scan_1", dao.findById("d1")?.name)

        // Rename from the item menu: the dialog starts from the current name, the menu closes.
        viewModel.dispatch(ItemMenuAction(invoice))
        // Visible holds the item's current name, true and the summary passed in ItemMenuAction.
        assertEquals(Visible("Scan_1", true, invoice), awaitValue({ viewModel.uiState.value.itemMenuState }) { it is Visible })
        viewModel.dispatch(RenameDocumentAction.INSTANCE)
        awaitValue({ viewModel.uiState.value }) { it.isEditingItemName && it.itemMenuState == EmptyDocument }
        assertEquals("Scan_1", viewModel.uiState.value.editedItemName)
        viewModel.dispatch(RenameAction("Invoice"))
        awaitValue({ viewModel.uiState.value.editedItemName }) { it == "Invoice" }
        viewModel.dispatch(SaveNameAction)
        awaitValue({ viewModel.uiState.value.isEditingItemName }) { !it }
        assertEquals("Invoice", dao.findById("d1")?.name)

        // Remove from the item menu asks first: dismissing the dialog keeps the document, its button deletes it.
        viewModel.dispatch(ItemMenuAction(receipt))
        viewModel.dispatch(AskRemovalAction)
        awaitValue({ viewModel.uiState.value.deleteDialogState }) { it != null }
        // Here HideDetailsAction is what dismisses the delete dialog.
        viewModel.dispatch(HideDetailsAction.INSTANCE)
        awaitValue({ viewModel.uiState.value.deleteDialogState }) { it == null }
        viewModel.dispatch(ItemMenuAction(receipt))
        viewModel.dispatch(AskRemovalAction)
        val dialog = awaitValue({ viewModel.uiState.value.deleteDialogState }) { it != null }!!
        assertEquals("Scan_2 will be deleted.", dialog.message)
        // The dialog's own action is what deletes d2; d1 keeps its new name.
        viewModel.dispatch(dialog.action)
        awaitValue({ viewModel.uiState.value.deleteDialogState }) { it == null }
        assertNull(dao.findById("d2"))
        assertEquals("Invoice", dao.findById("d1")?.name)
        assertEquals(ReorderPagesAction.INSTANCE, dialog.action)
    }

    /**
     * The list starts in the stored order (opened date, ascending); sorting by name stores the type
     * and the list follows, and picking name again reverses it.
     */
    @Test
    fun sortingReordersTheListedDocuments() = runBlocking<Unit> {
        // Only the seventh argument varies, Date(0), Date(1000) and Date(2000) for b, c and a,
        // which gives the starting order b, c, a.
        for ((i, name) in listOf("b", "c", "a").withIndex()) {
            koin.get<DocumentDao>().insert(DocumentStorageEntity("d$i", name, Date(), DocumentStorageItemType.Document, "0", Date(1000L * i), Date(), 1))
        }
        val viewModel = viewModel()
        val names = MutableStateFlow(emptyList<String>())
        // A bare presenter on the Main thread: page events are ignored and only snapshot() is
        // read.
        val presenter = object : PagingDataPresenter<Any>(main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<Any>) = Unit
        }
        // After each page update, names gets the listed names, so the waits below can suspend on
        // it.
        presenter.addOnPagesUpdatedListener { names.value = presenter.snapshot().items.map { (it as DocumentSummary).name } }
        // collectLatest drops the previous PagingData's collection when a sort brings a new one;
        // runBlocking waits for this child, so it is cancelled at the end.
        val shown = launch(main) { viewModel.paginationState.collectLatest { presenter.collectFrom(it) } }

        withTimeout(10_000) { names.first { it == listOf("b", "c", "a") } }
        // Name differs from the stored DateOpened, so the list goes a, b, c; picking Name a second
        // time reverses it to c, b, a.
        viewModel.dispatch(ApplySortingAction(DocumentSortingType.Name))
        withTimeout(10_000) { names.first { it == listOf("a", "b", "c") } }
        viewModel.dispatch(ApplySortingAction(DocumentSortingType.Name))
        withTimeout(10_000) { names.first { it == listOf("c", "b", "a") } }
        shown.cancel()
    }

    @Test
    fun theListButtonSwitchesBetweenGridAndList() = runBlocking<Unit> {
        val viewModel = viewModel()
        // The first ExportDocumentAction turns isDocumentGridEnabled on and the second turns it
        // off again.
        viewModel.dispatch(ExportDocumentAction.INSTANCE)
        awaitValue<Boolean>({ viewModel.uiState.value.isDocumentGridEnabled }) { it == true }
        viewModel.dispatch(ExportDocumentAction.INSTANCE)
        awaitValue<Boolean>({ viewModel.uiState.value.isDocumentGridEnabled }) { it == false }
    }

    @Test
    fun openingADocumentPushesTheViewer() = runBlocking<Unit> {
        val viewModel = viewModel()
        // Started UNDISPATCHED so the route collector subscribes before the dispatch below sends
        // the route.
        val route = async(start = CoroutineStart.UNDISPATCHED) { viewModel.asFlow().first() }
        viewModel.dispatch(DocumentMenuAction(stored("d1", "Scan_1")))
        assertEquals(PushRoute("viewer/", ViewerScreenParams("d1")), withTimeout(10_000) { route.await() })

        // The app's migration (DocumentStorageMigration) has no legacy documents here: no sheet.
        assertNull(awaitValue({ viewModel.uiState.value.migrationSheetProgress }) { it == null })
    }

    @Test
    fun theRootGraphHoldsTheScanListRoute() {
        // Every FeatureScreen entry registers into a graph starting at "mainscreen/", each with a
        // NavDispatcher over this controller and a new ParamsStorage.
        val controller = NavHostController(ApplicationProvider.getApplicationContext())
        controller.navigatorProvider.addNavigator(ComposeNavigator())
        controller.graph = controller.createGraph(startDestination = "mainscreen/") {
            for (feature in FeatureScreen.entries) feature.registration.register(this, NavDispatcher(controller, ParamsStorage()))
        }
        assertNotNull(controller.graph.findNode("scanlist/"))
    }
}
