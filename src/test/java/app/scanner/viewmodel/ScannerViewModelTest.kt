/*
 * Tests ScannerViewModel built from the generated ScannerScreenModule, with the document, page,
 * edit and import gateways replaced by proxy fakes that answer by method name. The fakes record
 * what the tests check: shootPage appends a page to pages and its third argument to shots, while
 * initName and every EditedDocumentGateway call land in calls. A view model comes either straight
 * from its constructor or from ScannerScreen composed in a Robolectric ComponentActivity.
 * started() then waits for nine epic subscriptions, and awaitState polls the state while moving
 * the main looper's clock. tearDown destroys any activity, runs what is left on the main looper
 * and stops Koin.
 */
package app.scanner.viewmodel

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.camera4.Frame
import com.quarinix.feature.scanner.api.ScannerScreen
import detection.DocumentDetector
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.camera.GalleroCameraXView
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.camera2.CapturedImageAction
import app.camera2.IgnoreAutoCaptureAction
import app.camera2.UpdateAutoCaptureAction
import app.camera2.UpdateCameraPermissionAction
import app.camera2.HandleDetectionStatusAction
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import app.camera4.CaptureInfo
import app.flow6.Constants
import app.camera2.UpdateAngleScoreAction
import app.preferences.InMemoryPropertyProvider
import preference.AppPreferences
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.domain.document.page.Page
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.domain.document.shipping.DocumentImportGateway
import com.quarinix.feature.scanner.api.ScannerScreenModule
import com.quarinix.feature.scanner.api.ScannerScreenParams
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.createGraph
import app.events.PushRoute
import app.events.PopRoute
import app.events.BackDestination
import app.action.ProcessingFailedAction
import app.actions.ClearChangesAction
import app.camera2.FinishScanAction
import androidx.lifecycle.viewModelScope
import com.quarinix.feature.preview.api.PreviewScreenParams
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.quarinix.feature.scanner.api.ScannerRegistry
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import testutil.click
import testutil.nodes
import testutil.texts
import app.importfrom2.ActivityIntentLauncher
import app.importfrom2.ImportFromIntentHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.ksp.generated.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The scanner screen's view model over its Koin-built store: captures become pages, the shutter's rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScannerViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Returned by observePages, so the view model sees each page that shootPage appends.
     */
    private val pages = MutableStateFlow<List<Page>>(emptyList())
    /**
     * Copy-on-write lists, since epics on other dispatchers may call the fakes while the test
     * reads these lists.
     */
    private val shots = java.util.concurrent.CopyOnWriteArrayList<Int>()
    private val calls = java.util.concurrent.CopyOnWriteArrayList<String>()

    // The edited document: a shot page is appended to its pages.
    private val document = fake<EditedDocumentContentGateway> { name, args ->
        when (name) {
            "observePages" -> pages
            "initName" -> calls.add("initName ${args[0]}")
            "shootPage" -> {
                // The third argument carries the capture's first CaptureInfo number: captures with
                // 90 and then 0 leave [90, 0].
                shots += args[2] as Int
                // Ids count from one: with no pages the first is "page1", then "page2".
                val id = "page${pages.value.size + 1}"
                pages.value = pages.value + Page(id, emptyList(), 0, com.quarinix.domain.document.page.PageFilter.values().first(),
                    com.quarinix.domain.document.page.PageFormat.values().first(), null)
                // The id is the result of shootPage.
                id
            }
            else -> error("not used: $name")
        }
    }
    private val pageImages = fake<PageGateway> { name, args ->
        if (name == "getImageUri") Uri.parse("file:///pages/${args[0]}.jpg") else error("not used: $name")
    }

    init {
        EventLogger.delegate = EventLogger.DEBUG
        // Koin starts with each test instance and tearDown stops it, so tests do not share
        // definitions.
        startKoin {
            androidContext(app)
            modules(ScannerScreenModule().module, module {
                single<Constants> { object : Constants {} }
                single<AppPreferences> { InMemoryPropertyProvider() }
                single { document }
                single { pageImages }
                // Records each method name, such as clearChanges, and answers Unit.
                single { fake<EditedDocumentGateway> { name, _ -> calls.add(name); Unit } }
                single { fake<DocumentImportGateway> { name, _ -> error("not used: $name") } }
                // The scanner's navigation port (DefinitionFactory 13) opens the app settings through it.
                single { ImportFromIntentHandler(app, ActivityIntentLauncher()) }
            })
        }
    }

    /**
     * Kept so tearDown can take the activity down; stays null in tests that never open the screen.
     */
    private var activity: ActivityController<ComponentActivity>? = null

    @After
    fun tearDown() {
        // Pause, stop and destroy run in lifecycle order, and are skipped when no activity was
        // built.
        activity?.pause()?.stop()?.destroy()
        // Runs what the Compose state written here left queued on the main looper, which Robolectric
        // clears between tests: a queued dispatch of Compose's main-thread dispatcher dropped there
        // stops later compositions in this JVM.
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
        EventLogger.delegate = null
    }

    /**
     * A JDK proxy for G, which must be an interface or newProxyInstance throws
     * IllegalArgumentException; a no-argument call passes null args, which become an empty array
     * so answer can index them.
     */
    private inline fun <reified G> fake(crossinline answer: (String, Array<Any?>) -> Any?): G =
        Proxy.newProxyInstance(G::class.java.classLoader, arrayOf(G::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray())
        } as G

    // The epics subscribe to the store's actions (some on the IO dispatcher): the test's first
    // action waits for all nine subscriptions.
    /** The scanner screen in an activity, with its started view model. */
    private fun openScreen(): Pair<ComponentActivity, ScannerViewModel> {
        val params = ScannerScreenParams(targetScreen = ScannerScreenParams.TargetScreen.Viewer)
        lateinit var viewModel: ScannerViewModel
        // setup() creates, starts and resumes the activity; its controller is kept for tearDown
        // and for the permission test.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { this.activity = it }.get()
        activity.setContent {
            ScannerScreen(params, object : app.events.NavigationController { override fun navigate(route: app.events.Event) = Unit })
            // The view model the screen itself resolves with the same params, read out of the
            // composition.
            viewModel = koinViewModel { parametersOf(params) }
        }
        // Runs the first composition so viewModel is assigned before it is read; reading the
        // lateinit any earlier throws.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to started(viewModel)
    }

    private fun started(viewModel: ScannerViewModel) = viewModel.also { vm ->
        @Suppress("UNCHECKED_CAST")
        awaitState(vm) { (vm.store.lock as List<app.mvi.EpicMiddleware>).sumOf { it.actions.subscriptionCount.value } >= 9 }
    }

    private fun awaitState(viewModel: ScannerViewModel, done: () -> Boolean) {
        // A wall-clock deadline of 20 s; on timeout the assertion below fails and reports both
        // states.
        val end = System.currentTimeMillis() + 20000
        // Checked once per round: a background epic may post to the looper between two checks.
        var reached = done()
        while (!reached && System.currentTimeMillis() < end) {
            // The looper's clock moves on too, so the scanner's delays pass.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5))
            // Gives epics on background dispatchers real time to run between rounds.
            Thread.sleep(5)
            reached = done()
        }
        assertTrue("state now: ${viewModel.stateFlow.value} / ${viewModel.store.stateFlow().value}", reached)
    }

    /**
     * A 64 by 48 bitmap encoded as JPEG at quality 90, made fresh for each capture.
     */
    private fun jpeg(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    @Test
    fun capturedFramesBecomePagesOfTheEditedDocument() {
        // Built directly, without the screen; started() waits for its epics before the first
        // dispatch.
        val viewModel = started(ScannerViewModel(ScannerScreenParams(targetScreen = ScannerScreenParams.TargetScreen.Viewer), SavedStateHandle()))
        viewModel.dispatch(CapturedImageAction(jpeg(), CaptureInfo(90, true)))
        awaitState(viewModel) { viewModel.stateFlow.value.previewUri != null }
        // One page: its preview shows, the counter only from two pages up.
        assertEquals(Uri.parse("file:///pages/page1.jpg"), viewModel.stateFlow.value.previewUri)
        assertNull(viewModel.stateFlow.value.photoCount)

        viewModel.dispatch(CapturedImageAction(jpeg(), CaptureInfo(0, false)))
        // The controls are open again once the page is shot (a later state than the count's).
        awaitState(viewModel) { viewModel.stateFlow.value.let { it.photoCount == "2" && it.isControlEnabled } }
        // One shootPage call per capture, in dispatch order.
        assertEquals(listOf(90, 0), shots)
        assertEquals(Uri.parse("file:///pages/page2.jpg"), viewModel.stateFlow.value.previewUri)
        // Scanning into an existing document keeps its changes.
        assertEquals(listOf("initName Scanner"), calls)
    }

    /**
     * The screen's camera: the frame effect puts the SDK's contour detector on the camera view, so
     * each preview frame goes through it (behind the refused licence it finds nothing), and a
     * picture the camera hands over becomes a page.
     */
    @Test
    fun theScreenRunsCameraFramesThroughTheDetectorAndStoresTakenPictures() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The camera permission and the SDK set-up both come before the screen opens.
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        val (activity, viewModel) = openScreen()
        awaitState(viewModel) { cameraView(activity.window.decorView) != null }
        val camera = cameraView(activity.window.decorView)!!

        // The DocumentDetector frame handler on the camera view must be present and enabled.
        val detector = camera.getFrameHandler(DocumentDetector::class.java)!!
        assertTrue(detector.enabled)
        assertFalse(detector.handleFrame(Frame(ByteArray(200 * 300), 200, 200, 0, null, null, 0, 0)))

        // 90 is passed as each callback's second argument and shows up in shots; toList copies the
        // callbacks before they are called.
        camera.pictureCallbacks.toList().forEach { it.onPictureTaken(jpeg(), 90) }
        awaitState(viewModel) { viewModel.stateFlow.value.previewUri != null }
        assertEquals(listOf(90), shots)
    }

    /**
     * The bottom bar: its shutter has the camera take a picture; once a page is taken, the pages
     * card finishes the scan (the preview opens).
     */
    @Test
    fun theShutterTakesAPictureAndThePagesCardFinishesTheScan() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        val (activity, viewModel) = openScreen()
        // Collecting starts before the shutter, so both events after it are kept.
        val events = events(viewModel)
        awaitState(viewModel) { cameraView(activity.window.decorView) != null }
        val camera = cameraView(activity.window.decorView)!!
        var pictures = 0
        // Behind the refused licence a picture asked for ends as a failed capture.
        camera.addTakePictureCallback { pictures++ }

        // The shutter: clickable, with no role and nothing to read.
        fun clickable(described: Boolean) = nodes(activity.window.decorView).first {
            SemanticsActions.OnClick in it.config &&
                SemanticsProperties.Role !in it.config &&
                nodes(it).flatMap(::texts).isNotEmpty() == described
        }
        // Invokes the node's click action directly, without a touch event.
        clickable(described = false).config[SemanticsActions.OnClick].action!!.invoke()
        awaitState(viewModel) { pictures == 1 }

        // The capture is dispatched by hand, since the camera's own picture ends as a failed
        // capture.
        viewModel.dispatch(CapturedImageAction(jpeg(), CaptureInfo(0, true)))
        awaitState(viewModel) { viewModel.stateFlow.value.previewUri != null && viewModel.stateFlow.value.isControlEnabled }
        // The card: the page's thumbnail and the arrow.
        clickable(described = true).config[SemanticsActions.OnClick].action!!.invoke()
        // Two events are awaited; only the second, the route, is checked.
        awaitState(viewModel) { events.size == 2 }
        assertEquals("preview/", (events[1] as PushRoute).route)
    }

    /**
     * Without the camera the screen shows the camera hints, whose button opens the app's settings;
     * a permission granted there counts once the screen resumes.
     */
    @Test
    fun withoutTheCameraTheHintsButtonOpensTheAppSettings() {
        val (activity, viewModel) = openScreen()

        // Clicks the node showing the hints' allow-camera text.
        click(activity, activity.getString(com.quarinix.scanner.R.string.scanner_allow_camera))
        var settings: android.content.Intent? = null
        awaitState(viewModel) {
            // Drains the started activities each round until the queue gives null, keeping the
            // first settings intent found.
            settings = settings ?: generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.action == android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
            settings != null
        }
        // The settings intent points at this app's package.
        assertEquals(Uri.fromParts("package", app.packageName, null), settings!!.data)
        assertNull(cameraView(activity.window.decorView))

        // Granted in the settings: back on the screen, the camera shows.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Pausing and resuming the real activity lets the screen see the granted permission.
        this.activity!!.pause().resume()
        awaitState(viewModel) { cameraView(activity.window.decorView) != null }
    }

    /** Each detection status shows its hint; the OK one only while auto-capture runs. */
    @Test
    fun aDetectionStatusShowsItsHint() {
        val viewModel = started(ScannerViewModel(ScannerScreenParams(targetScreen = ScannerScreenParams.TargetScreen.Viewer), SavedStateHandle()))
        // A status with 0.5 and OK_BUT_TOO_SMALL shows the too-small hint.
        viewModel.dispatch(HandleDetectionStatusAction(0.5, DocumentDetectionStatus.OK_BUT_TOO_SMALL))
        awaitState(viewModel) { viewModel.stateFlow.value.statusHint != null }
        assertEquals(app.getString(com.quarinix.scanner.R.string.scanner_hint_too_small), viewModel.stateFlow.value.statusHint)

        viewModel.dispatch(HandleDetectionStatusAction(0.9, DocumentDetectionStatus.OK))
        // OK alone clears the hint while auto-capture is off; turning auto-capture on brings up
        // the OK hint.
        awaitState(viewModel) { viewModel.stateFlow.value.statusHint == null }
        viewModel.dispatch(UpdateAutoCaptureAction(true))
        awaitState(viewModel) { viewModel.stateFlow.value.statusHint != null }
        assertEquals(app.getString(com.quarinix.scanner.R.string.scanner_hint_ok), viewModel.stateFlow.value.statusHint)
    }

    /**
     * Searches the view tree depth-first and returns the first GalleroCameraXView, or null when
     * there is none.
     */
    private fun cameraView(view: View): GalleroCameraXView? = when (view) {
        is GalleroCameraXView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { cameraView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aNewScanStartsFromClearedChanges() {
        val viewModel = started(ScannerViewModel(ScannerScreenParams(clearPreviousDocument = true, targetScreen = ScannerScreenParams.TargetScreen.Viewer), SavedStateHandle()))
        // clearPreviousDocument = true adds clearChanges before initName; two calls mean both ran.
        awaitState(viewModel) { calls.size == 2 }
        assertEquals(listOf("clearChanges", "initName Scanner"), calls)
    }

    @Test
    fun autoCaptureShowsOnlyWithCameraPermissionAndWhileNotIgnored() {
        val viewModel = started(ScannerViewModel(ScannerScreenParams(targetScreen = ScannerScreenParams.TargetScreen.Viewer), SavedStateHandle()))
        viewModel.dispatch(UpdateAutoCaptureAction(true))
        // The state is not meant to change here, so the wait is for an idle main looper rather
        // than for a value.
        awaitState(viewModel) { shadowOf(Looper.getMainLooper()).isIdle }
        assertFalse(viewModel.stateFlow.value.isAutoCaptureEnabled)

        viewModel.dispatch(UpdateCameraPermissionAction(true))
        // With the permission, the earlier UpdateAutoCaptureAction(true) now shows as enabled.
        awaitState(viewModel) { viewModel.stateFlow.value.isAutoCaptureEnabled }
        assertTrue(viewModel.stateFlow.value.hasCameraPermission)

        viewModel.dispatch(IgnoreAutoCaptureAction(true))
        // Ignoring auto-capture turns it off again, even with the permission.
        awaitState(viewModel) { !viewModel.stateFlow.value.isAutoCaptureEnabled }
    }

    @Test
    fun aPickedAngleScoreIsStoredAndShownInTheCameraSettings() {
        val viewModel = started(ScannerViewModel(ScannerScreenParams(targetScreen = ScannerScreenParams.TargetScreen.Viewer), SavedStateHandle()))
        viewModel.dispatch(UpdateAngleScoreAction(0.7f))
        awaitState(viewModel) { viewModel.stateFlow.value.cameraSettings?.acceptedAngleScore == 0.7f }
        // Read back from the AppPreferences that Koin holds, under the accepted-angle key;
        // getValue suspends, hence runBlocking.
        val stored = org.koin.core.context.GlobalContext.get().get<AppPreferences>()
            .getOrNull(com.quarinix.domain.common.Settings.cameraAcceptedAngleScore)!!
        assertEquals(0.7f, runBlocking { stored.getValue() })
    }

    /** The view model's events other than the shutter animation's. */
    private fun events(viewModel: ScannerViewModel) = java.util.concurrent.CopyOnWriteArrayList<app.events.Event>().also { seen ->
        viewModel.viewModelScope.launch { viewModel.asFlow().collect { if (it !is ScannerEffect.Screen) seen += it } }
    }

    @Test
    fun doneAfterACaptureOpensThePreviewAndBackLeaves() {
        // Document doc1, flag false, 2 and the Rearrange target; the expected preview params carry
        // doc1, 2 and Rearrange forward.
        val viewModel = started(ScannerViewModel(ScannerScreenParams("doc1", false, 2, ScannerScreenParams.TargetScreen.Rearrange), SavedStateHandle()))
        val events = events(viewModel)
        // Started before the capture, this waits for the first Screen effect.
        val shutter = viewModel.viewModelScope.async { viewModel.asFlow().filterIsInstance<ScannerEffect.Screen>().first() }
        viewModel.dispatch(CapturedImageAction(jpeg(), CaptureInfo(0, true)))
        awaitState(viewModel) { viewModel.stateFlow.value.previewUri != null }
        // The picture taken plays the screen's shutter animation.
        awaitState(viewModel) { shutter.isCompleted }

        viewModel.dispatch(FinishScanAction)
        awaitState(viewModel) { events.size == 2 }
        // Back to home, then the preview of the same document on top of it.
        assertEquals(PopRoute(PushRoute("mainscreen/"), false), events[0])
        assertEquals(PushRoute("preview/", PreviewScreenParams("doc1", 2, false, null, PreviewScreenParams.TargetScreen.Rearrange)), events[1])

        // After the preview, ProcessingFailedAction leads to BackDestination as the third event.
        viewModel.dispatch(ProcessingFailedAction.INSTANCE)
        awaitState(viewModel) { events.size == 3 }
        assertEquals(BackDestination, events[2])
    }

    @Test
    fun leavingANewScanWithPagesAsksFirstAndConfirmingDropsThem() {
        val viewModel = started(ScannerViewModel(ScannerScreenParams(clearPreviousDocument = true, targetScreen = ScannerScreenParams.TargetScreen.Viewer), SavedStateHandle()))
        val events = events(viewModel)
        viewModel.dispatch(CapturedImageAction(jpeg(), CaptureInfo(0, true)))
        // The store's photoCount is a number, while the view model's state shows it as text, "2"
        // for two pages.
        awaitState(viewModel) { viewModel.store.stateFlow().value.photoCount == 1 }

        viewModel.dispatch(ProcessingFailedAction.INSTANCE)
        // With a page taken, ProcessingFailedAction opens the delete dialog and sends no event.
        awaitState(viewModel) { viewModel.store.stateFlow().value.deleteState.hasDeleteDialog }
        assertTrue(events.isEmpty())

        viewModel.dispatch(ClearChangesAction)
        awaitState(viewModel) { events.isNotEmpty() }
        assertEquals(PushRoute("mainscreen/"), events.single())
        // One clearChanges comes from the start of a new scan and one from the confirmation.
        assertEquals(2, calls.count { it == "clearChanges" })
    }

    @Test
    fun theRegistryPushesTheRouteItRegisters() {
        val params = ScannerScreenParams(clearPreviousDocument = true, targetScreen = ScannerScreenParams.TargetScreen.Rearrange)
        // The route comes from the params and then serves as the start destination of a graph the
        // registry fills.
        val push = ScannerRegistry.route(params) as PushRoute
        val navController = NavHostController(app).apply { navigatorProvider.addNavigator(ComposeNavigator()) }
        val graph = navController.createGraph(startDestination = push.route) {
            ScannerRegistry.register(this, object : app.events.NavigationController { override fun navigate(route: app.events.Event) = Unit })
        }
        // The pushed route carries the params unchanged.
        assertEquals(params, push.params)
        assertTrue(graph.findNode(push.route) != null)
    }
}
