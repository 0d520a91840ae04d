/*
 * Tests two scan list epics, ScanListPaywallActor and ScanListPreferencesActor, each running alone
 * in a DocumentActionFlow whose reducer records every action. Koin runs the document storage
 * modules, so DocumentDao works on the app's Room database. RoomDocuments adapts that DAO so
 * PaywallGate can count documents, and Routes gives fixed routes to check. Each test builds the
 * store, waits for the given number of action-stream subscriptions, then dispatches and polls the
 * recorded actions with awaitAction.
 */
package app.scanlist.effects

import androidx.paging.PagingData
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.consent.PaywallGate
import app.document.actions.ApplySortingAction
import app.document.actions.DocumentActionFlow
import app.document.actions.RotatePagesAction
import app.document.actions.ShowGridAction
import app.document.actions.UpdateSortingAction
import app.document2.DocumentDao
import app.document2.DocumentStorageEntity
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.SharedEventEmitter
import app.flow6.Constants
import app.mvi.Action
import app.mvi.EpicMiddleware
import app.preferences.InMemoryPropertyProvider
import app.state.StateBinder
import app.subscription.SubscriptionMapper
import androidx.compose.runtime.Composable
import com.quarinix.domain.common.DocumentSortingType
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.DocumentStorageItem
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.feature.billingstorage.internal.data.api.SubsApi
import com.quarinix.feature.documentstorage.api.documentStorageModules
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.scanlist.api.dependencies.ScanListNavigationPort
import com.quarinix.scanner.data.network.RecordingEventLogger
import com.quarinix.scanner.data.network.WebApiFixture
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import scanlist.adapters.CreateDocumentAdapter
import state.ExecutionScope
import subscription.storage.SubscriptionStorageImpl

@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanListPaywallActorTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Koin starts with each test instance and stopKoin in tearDown ends it; the context binding is
     * the only definition added to documentStorageModules.
     */
    private val koin = startKoin { modules(module { single<Context> { context } } + documentStorageModules) }.koin
    private val main = newSingleThreadContext("main")
    /**
     * SupervisorJob keeps one failed child from cancelling the others; the store is bound to this
     * scope and tearDown cancels it first.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Counts the documents stored in the app's Room database. */
    private class RoomDocuments(val dao: DocumentDao) : DocumentStorageGateway {
        override fun rootDirectoryPagingSource(): Flow<PagingData<DocumentStorageItem>> = emptyFlow()
        override suspend fun getRootDirectoryContent(): List<DocumentStorageItem> = emptyList()
        override suspend fun getDirectoryContent(id: String): List<DocumentStorageItem> = emptyList()
        override suspend fun deleteDocument(id: String) = dao.deleteById(id)
        override suspend fun markModified(id: String) {}
        override suspend fun markOpened(id: String) {}
        override suspend fun getDocumentsCountOfType(type: DocumentStorageItemType): Int = dao.countByType(type)
    }

    /** Routes named after the screen they open. */
    private object Routes : ScanListNavigationPort {
        @Composable
        override fun sharingScreen(flow: Flow<*>, navigator: NavigationController) {}
        override fun openScannerRoute(): Event = PushRoute("scanner")
        override fun openDocumentRoute(documentId: String): Event = PushRoute("viewer")
        /**
         * The result key is kept in the route, so the scanner's paywall shows as
         * "paywall/scanner_paywall".
         */
        override fun openPaywallRoute(resultKey: String): Event = PushRoute("paywall/$resultKey")
        /**
         * Both import routes are "importfrom", so a test cannot tell them apart by route.
         */
        override fun openImportFromGalleryRoute(): Event = PushRoute("importfrom")
        override fun openImportFilesRoute(): Event = PushRoute("importfrom")
    }

    @Before
    fun setUp() = Dispatchers.setMain(main)

    @After
    fun tearDown() {
        // The scope is cancelled first, then the database is closed while Koin can still resolve
        // it.
        scope.cancel()
        koin.get<DocumentDatabase>().close()
        stopKoin()
        Dispatchers.resetMain()
        main.close()
    }

    /**
     * The scan list's store with the given epic, started once its [streams] action streams listen;
     * its reducer records every action.
     */
    private suspend fun store(seen: MutableList<Action>, epic: app.mvi.Epic<Any?, Any?>, streams: Int): DocumentActionFlow {
        // The state is the last UpdateSortingAction seen: starting from null, ShowGridAction
        // leaves null, and UpdateSortingAction(Name, false) becomes the state.
        val reducer: (Any?, Action) -> Any? = { state, action -> seen += action; (action as? UpdateSortingAction) ?: state }
        val middleware = EpicMiddleware(listOf(epic))
        return DocumentActionFlow(ExecutionScope(null), reducer, listOf(middleware)).also {
            StateBinder.bind(it, scope)
            // Polls every 5 ms for up to 10 s until the middleware's action stream has streams
            // subscribers, so the first dispatch reaches every listening stream.
            withTimeout(10_000) { while (middleware.actions.subscriptionCount.value < streams) kotlinx.coroutines.delay(5) }
        }
    }

    private suspend fun awaitAction(seen: List<Action>, match: (Action) -> Boolean) {
        // On success the loop yields Unit, not null, so the AssertionError listing seen is thrown
        // only when the 10 s run out.
        kotlinx.coroutines.withTimeoutOrNull(10_000) { while (seen.none(match)) kotlinx.coroutines.delay(10) }
            ?: throw AssertionError("awaited action not among $seen")
    }

    @Test
    fun aNewScanWithThreeStoredDocumentsAndNoSubscriptionOpensThePaywall() = runBlocking {
        WebApiFixture().use { f ->
            EventLogger.delegate = RecordingEventLogger()
            val dao = koin.get<DocumentDao>()
            // Two documents, d0 and d1; the third is inserted only after the first scan request.
            repeat(2) { dao.insert(DocumentStorageEntity("d$it", "Scan_$it", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1)) }
            val subscriptions = SubscriptionStorageImpl(SubsApi(f.client()), SubscriptionMapper(), f.dataStore, f.json, object : Constants {})
            val navigation = SharedEventEmitter()
            // A copy-on-write list lets awaitAction iterate while the reducer appends, without
            // ConcurrentModificationException.
            val seen = java.util.concurrent.CopyOnWriteArrayList<Action>()
            // The gate reads subscriptions from the fixture's API and document counts from
            // RoomDocuments over the DAO.
            val actor = ScanListPaywallActor(navigation, Routes, CreateDocumentAdapter(PaywallGate(subscriptions, RoomDocuments(dao))))
            val store = store(seen, actor, streams = 6)

            // Two documents: the scanner action goes on.
            store.dispatch(ScanRequestAction)
            awaitAction(seen) { it is ShowGridAction }

            // A third document, no subscription: the paywall opens under the scanner's tag instead.
            dao.insert(DocumentStorageEntity("d3", "Scan_3", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
            // Cleared so the checks below see only what the second ScanRequestAction leads to.
            seen.clear()
            // UNDISPATCHED subscribes to the navigation events before the request is dispatched,
            // so the paywall route is not missed.
            val route = async(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) { navigation.asFlow().first() }
            store.dispatch(ScanRequestAction)
            assertEquals(PushRoute("paywall/scanner_paywall"), withTimeout(10_000) { route.await() })
            awaitAction(seen) { it is RotatePagesAction }
            // With the paywall open, ShowGridAction, the sign that the scanner action went on, is
            // absent.
            assertFalse(seen.any { it is ShowGridAction })
        }
    }

    @Test
    fun pickingTheSortTypeAgainFlipsTheDirection() = runBlocking {
        val seen = java.util.concurrent.CopyOnWriteArrayList<Action>()
        val store = store(seen, ScanListPreferencesActor(InMemoryPropertyProvider()), streams = 2)
        // With nothing stored, the actor sends UpdateSortingAction(DateOpened, false) on its own
        // before any dispatch.
        awaitAction(seen) { it == UpdateSortingAction(DocumentSortingType.DateOpened, false) }

        // A new type keeps the current flag: DateOpened/false followed by Name gives Name/false,
        // Name again flips it to true, and DateCreated keeps true.
        store.dispatch(ApplySortingAction(DocumentSortingType.Name))
        awaitAction(seen) { it == UpdateSortingAction(DocumentSortingType.Name, false) }
        store.dispatch(ApplySortingAction(DocumentSortingType.Name))
        awaitAction(seen) { it == UpdateSortingAction(DocumentSortingType.Name, true) }
        store.dispatch(ApplySortingAction(DocumentSortingType.DateCreated))
        awaitAction(seen) { it == UpdateSortingAction(DocumentSortingType.DateCreated, true) }
    }
}
