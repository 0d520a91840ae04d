/*
 * Drives the main screen's view model through its Koin graph: the real document-storage and
 * main-screen modules, plus test bindings for in-memory preferences, a Room-backed document count,
 * subscription storage over a local web API fixture and a recorder of analytics uploads. Each test
 * dispatches state actions, then either polls uiState or awaits the first route the view model
 * emits on asFlow(). Koin starts when the test instance is built and stops in tearDown. Between
 * setUp and tearDown a dedicated single thread serves as Dispatchers.Main, so view model
 * coroutines run beside the blocking test body. One test instead builds the app's navigation graph
 * and checks its start route.
 */
package app.mainscreen

import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.consent.ConsentManager
import app.consent.PaywallGate
import app.document2.DocumentDao
import app.document2.DocumentStorageEntity
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.createGraph
import app.events.NavDispatcher
import app.events.ParamsStorage
import features.FeatureScreen
import app.events.PushRoute
import app.mvi.EpicMiddleware
import app.flow6.Constants
import app.preferences.InMemoryPropertyProvider
import app.services.PageRepository
import app.subscription.SubscriptionMapper
import com.quarinix.domain.common.Settings
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.DocumentStorageItem
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.feature.authentication.api.W2WGateway
import com.quarinix.feature.billingstorage.internal.data.api.SubsApi
import com.quarinix.feature.documentstorage.api.DocumentAnalyticGateway
import com.quarinix.feature.documentstorage.api.documentStorageModules
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.scanner.api.ScannerScreenParams
import com.quarinix.scanner.data.network.RecordingEventLogger
import com.quarinix.scanner.data.network.WebApiFixture
import di.mainScreenModule
import gateway.CreateDocumentConditionGateway
import java.util.Date
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import preference.AppPreferences
import prefs.requireTypedPreference
import state.AnalyticsConsentState
import state.CameraState
import state.DocumentCountState
import state.DocumentSettingsState
import state.StartScreenState
import subscription.storage.SubscriptionStorageImpl

@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainScreenViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A real thread rather than a test dispatcher: the view model's Main work runs on it while
     * runBlocking waits on the test thread.
     */
    private val main = newSingleThreadContext("main")
    private val fixture = WebApiFixture()
    /**
     * Written from the view model's coroutines on other threads and read by the test thread, hence
     * a copy-on-write list.
     */
    private val uploads = java.util.concurrent.CopyOnWriteArrayList<String>()
    /**
     * Bound as AppPreferences below, so the test reads back exactly what the view model stored.
     */
    private val preferences = InMemoryPropertyProvider()

    /** Counts the documents stored in the app's Room database. */
    private class RoomDocuments(val dao: DocumentDao) : DocumentStorageGateway {
        override fun rootDirectoryPagingSource(): Flow<androidx.paging.PagingData<DocumentStorageItem>> = emptyFlow()
        override suspend fun getRootDirectoryContent(): List<DocumentStorageItem> = emptyList()
        override suspend fun getDirectoryContent(id: String): List<DocumentStorageItem> = emptyList()
        override suspend fun deleteDocument(id: String) = dao.deleteById(id)
        override suspend fun markModified(id: String) {}
        override suspend fun markOpened(id: String) {}
        // Only counting and deleting reach the DAO: rows a test inserts through DocumentDao are
        // what this count returns, while list content stays empty.
        override suspend fun getDocumentsCountOfType(type: DocumentStorageItemType): Int = dao.countByType(type)
    }

    /**
     * startKoin runs as the instance is built, before setUp, and registers a global Koin, so
     * tearDown must stop it before the next test's instance starts another.
     */
    private val koin = startKoin {
        modules(documentStorageModules + mainScreenModule + module {
            single<Context> { context }
            single { flows.FlowService(getKoin()) }
            single<Constants> { object : Constants {} }
            single<AppPreferences> { preferences }
            single<DocumentStorageGateway> { RoomDocuments(get()) }
            // Backed by the fixture's web API; no test in this class adds a purchase to it.
            single { SubscriptionStorageImpl(SubsApi(fixture.client()), SubscriptionMapper(), fixture.dataStore, fixture.json, get()) }
            // Gives a new gate on each lookup, also bound as CreateDocumentConditionGateway so
            // code asking for that type gets this gate.
            factory { PaywallGate(get<SubscriptionStorageImpl>(), get()) } bind CreateDocumentConditionGateway::class
            single<DocumentAnalyticGateway> {
                object : DocumentAnalyticGateway {
                    override fun uploadAllDocuments(event: String) { uploads += event }
                    /**
                     * Per-document uploads are recorded as "id event" and whole-store uploads as
                     * the bare event name, so the consent test can tell the two apart.
                     */
                    override fun uploadDocument(documentStorageId: String, event: String) { uploads += "$documentStorageId $event" }
                }
            }
            single {
                ConsentManager(context, get(), object : PageRepository {}, context.getSystemService(NotificationManager::class.java)!!)
            }
            single<W2WGateway> {
                object : W2WGateway {
                    override fun checkOnboardingStatus(email: String?) {}
                    override fun handleOnboardingSuccess(): Flow<Unit> = emptyFlow()
                }
            }
        })
    }.koin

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
        // Reached through Koin, so this has to run before stopKoin shuts the graph down.
        koin.get<DocumentDatabase>().close()
        stopKoin()
        fixture.close()
        // Main is reset before its thread is closed, so it never points at a closed dispatcher.
        Dispatchers.resetMain()
        main.close()
    }

    /**
     * Polls read every 10 ms until match accepts its value, then returns a fresh read; after 10 s
     * withTimeout throws and fails the test. For example, a state that turns visible after 35 ms
     * is seen on the fourth or fifth check.
     */
    private suspend fun <T> awaitValue(read: () -> T, match: (T) -> Boolean): T =
        withTimeout(10_000) { while (!match(read())) delay(10); read() }

    /** The view model, once its features listen to its actions (home: five streams, the others two each). */
    private suspend fun viewModel(): TextRecognizerViewModel = TextRecognizerViewModel(SavedStateHandle()).also {
        // Each view model has its own Koin scope, named by its toString(), and that scope holds
        // its EpicMiddleware.
        val middleware = koin.getScope(it.toString()).get<EpicMiddleware>()
        // Nine is the 5 + 2 + 2 the doc comment counts; once all are subscribed, an action
        // dispatched next reaches every feature.
        withTimeout(10_000) { while (middleware.actions.subscriptionCount.value < 9) delay(5) }
    }

    private fun document(id: String) =
        DocumentStorageEntity(id, "Scan_$id", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1)

    @Test
    fun aFourthDocumentWithoutSubscriptionOpensThePaywall() = runBlocking {
        val dao = koin.get<DocumentDao>()
        repeat(2) { dao.insert(document("d$it")) }
        val viewModel = viewModel()

        // Two documents stored: the add button opens the add menu.
        viewModel.dispatch(DocumentCountState)
        awaitValue({ viewModel.uiState.value }) { it.isAddMenuVisible }

        // A third is stored and there is no subscription: the next add opens the paywall instead.
        dao.insert(document("d3"))
        // UNDISPATCHED runs the collector on this thread up to its first suspension, so it is
        // already waiting when the dispatch below emits the route.
        val route = async(start = CoroutineStart.UNDISPATCHED) { viewModel.asFlow().first() }
        viewModel.dispatch(DocumentCountState)
        // The cast throws if the first item emitted is not a PushRoute.
        val pushed = withTimeout(10_000) { route.await() } as PushRoute
        assertEquals("paywall/", pushed.route)
        // The result key matches the one HomeScreenTest feeds back for a purchase. The overlay
        // wait after this is the real check: it times out if the overlay stays visible.
        assertEquals(PaywallScreenParams("main_screen_paywall", com.quarinix.domain.common.PurchaseSource.FourthDocument), pushed.params)
        // The check is over: no progress overlay stays.
        assertFalse(awaitValue({ viewModel.uiState.value }) { !it.isOverlayProgressVisible }.isOverlayProgressVisible)
    }

    @Test
    fun theRootGraphOpensTheMainScreenRoute() {
        val controller = NavHostController(context)
        // Composable destinations need a ComposeNavigator registered before the graph is set.
        controller.navigatorProvider.addNavigator(ComposeNavigator())
        val navigator = NavDispatcher(controller, ParamsStorage())
        // The graph ScannerApp builds, started where OnboardingRouteResolver sends a returning user.
        controller.graph = controller.createGraph(startDestination = "mainscreen/") {
            // Every FeatureScreen entry registers its routes; setting the graph navigates to the
            // start destination, whose route the assert then reads.
            for (feature in FeatureScreen.entries) feature.registration.register(this, navigator)
        }
        assertEquals("mainscreen/", controller.currentDestination?.route)
    }

    @Test
    fun theAnalyticsConsentIsAskedOnceAndItsAnswerStored() = runBlocking {
        val viewModel = viewModel()

        // Sending is off and the request is pending: the dialog shows.
        viewModel.dispatch(AnalyticsConsentState)
        awaitValue({ viewModel.uiState.value }) { it.isAnalyticConsentDialogVisible }

        // Accepting closes the dialog, stores the choice and uploads the stored documents.
        viewModel.dispatch(DocumentSettingsState(true))
        awaitValue({ viewModel.uiState.value }) { !it.isAnalyticConsentDialogVisible }
        // This matches only the bare event name, so the entry must come from uploadAllDocuments
        // and not from a per-document upload.
        awaitValue({ uploads.toList() }) { "Document Created" in it }
        assertEquals(true, preferences.requireTypedPreference(Settings.sendDocumentToAnalytics).getValue())
        assertEquals(false, preferences.requireTypedPreference(Settings.requestSendDocumentToAnalytics).getValue())

        // Asked again: nothing is pending any more, so the dialog stays closed.
        viewModel.dispatch(AnalyticsConsentState)
        // Gives a wrongly reopened dialog time to show before the check.
        delay(300)
        assertFalse(viewModel.uiState.value.isAnalyticConsentDialogVisible)
        // Still one upload: the second request sent nothing more.
        assertTrue(uploads.size == 1)
    }

    @Test
    fun theAddMenusScanChoiceOpensTheScannerForANewDocument() = runBlocking<Unit> {
        val viewModel = viewModel()
        viewModel.dispatch(DocumentCountState)
        awaitValue({ viewModel.uiState.value }) { it.isAddMenuVisible }

        // The choice pushes the scanner (a new document, then the viewer) and closes the menu.
        val route = async(start = CoroutineStart.UNDISPATCHED) { viewModel.asFlow().first() }
        viewModel.dispatch(CameraState)
        // Same params HomeScreenTest expects from the add menu's Scan entry.
        val scanner = ScannerScreenParams(clearPreviousDocument = true, targetScreen = ScannerScreenParams.TargetScreen.Viewer)
        assertEquals(PushRoute("scanner/", scanner), withTimeout(10_000) { route.await() })
        // As with the overlay, the wait itself checks that the menu closes after the push.
        assertFalse(awaitValue({ viewModel.uiState.value }) { !it.isAddMenuVisible }.isAddMenuVisible)
    }

    /** With the camera picked as start screen in settings, opening the home screen opens the scanner. */
    @Test
    fun theCameraStartScreenOpensTheScannerOnOpening() = runBlocking<Unit> {
        // Stored before the view model is built, so the setting is already in place when
        // StartScreenState is handled.
        preferences.requireTypedPreference(Settings.startScreen).set(StartScreenSetting.CAMERA)
        val viewModel = viewModel()
        val route = async(start = CoroutineStart.UNDISPATCHED) { viewModel.asFlow().first() }
        viewModel.dispatch(StartScreenState)
        assertEquals("scanner/", (withTimeout(10_000) { route.await() } as PushRoute).route)
    }
}
