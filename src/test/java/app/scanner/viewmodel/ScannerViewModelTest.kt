package app.scanner.viewmodel

import android.app.Application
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
import app.camera4.CaptureInfo
import app.flow6.Constants
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.page.Page
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.domain.document.shipping.DocumentImportGateway
import com.quarinix.feature.scanner.api.ScannerScreenModule
import com.quarinix.feature.scanner.api.ScannerScreenParams
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.createGraph
import app.events.PushRoute
import com.quarinix.feature.scanner.api.ScannerRegistry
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
    private val pages = MutableStateFlow<List<Page>>(emptyList())
    private val shots = mutableListOf<Int>()

    // The edited document: a shot page is appended to its pages.
    private val document = fake<EditedDocumentContentGateway> { name, args ->
        when (name) {
            "observePages" -> pages
            "shootPage" -> {
                shots += args[2] as Int
                val id = "page${pages.value.size + 1}"
                pages.value = pages.value + Page(id, emptyList(), 0, com.quarinix.domain.document.page.PageFilter.values().first(),
                    com.quarinix.domain.document.page.PageFormat.values().first(), null)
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
        startKoin {
            androidContext(app)
            modules(ScannerScreenModule().module, module {
                single<Constants> { object : Constants {} }
                single { document }
                single { pageImages }
                single { fake<DocumentImportGateway> { name, _ -> error("not used: $name") } }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        EventLogger.delegate = null
    }

    private inline fun <reified G> fake(crossinline answer: (String, Array<Any?>) -> Any?): G =
        Proxy.newProxyInstance(G::class.java.classLoader, arrayOf(G::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray())
        } as G

    private fun awaitState(viewModel: ScannerViewModel, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("state now: ${viewModel.stateFlow.value} / ${viewModel.store.stateFlow().value}", done())
    }

    private fun jpeg(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    @Test
    fun capturedFramesBecomePagesOfTheEditedDocument() {
        val viewModel = ScannerViewModel(ScannerScreenParams(targetScreen = ScannerScreenParams.TargetScreen.Viewer), SavedStateHandle())
        viewModel.dispatch(CapturedImageAction(jpeg(), CaptureInfo(90, true)))
        awaitState(viewModel) { viewModel.stateFlow.value.previewUri != null }
        // One page: its preview shows, the counter only from two pages up.
        assertEquals(Uri.parse("file:///pages/page1.jpg"), viewModel.stateFlow.value.previewUri)
        assertNull(viewModel.stateFlow.value.photoCount)

        viewModel.dispatch(CapturedImageAction(jpeg(), CaptureInfo(0, false)))
        awaitState(viewModel) { viewModel.stateFlow.value.photoCount == "2" }
        assertEquals(listOf(90, 0), shots)
        assertEquals(Uri.parse("file:///pages/page2.jpg"), viewModel.stateFlow.value.previewUri)
        // The controls are open again once the page is shot.
        assertTrue(viewModel.stateFlow.value.isControlEnabled)
    }

    @Test
    fun autoCaptureShowsOnlyWithCameraPermissionAndWhileNotIgnored() {
        val viewModel = ScannerViewModel(ScannerScreenParams(targetScreen = ScannerScreenParams.TargetScreen.Viewer), SavedStateHandle())
        viewModel.dispatch(UpdateAutoCaptureAction(true))
        awaitState(viewModel) { shadowOf(Looper.getMainLooper()).isIdle }
        assertFalse(viewModel.stateFlow.value.isAutoCaptureEnabled)

        viewModel.dispatch(UpdateCameraPermissionAction(true))
        awaitState(viewModel) { viewModel.stateFlow.value.isAutoCaptureEnabled }
        assertTrue(viewModel.stateFlow.value.hasCameraPermission)

        viewModel.dispatch(IgnoreAutoCaptureAction(true))
        awaitState(viewModel) { !viewModel.stateFlow.value.isAutoCaptureEnabled }
    }

    @Test
    fun theRegistryPushesTheRouteItRegisters() {
        val params = ScannerScreenParams(clearPreviousDocument = true, targetScreen = ScannerScreenParams.TargetScreen.Rearrange)
        val push = ScannerRegistry.route(params) as PushRoute
        val navController = NavHostController(app).apply { navigatorProvider.addNavigator(ComposeNavigator()) }
        val graph = navController.createGraph(startDestination = push.route) {
            ScannerRegistry.register(this, object : app.events.NavigationController { override fun navigate(route: app.events.Event) = Unit })
        }
        assertEquals(params, push.params)
        assertTrue(graph.findNode(push.route) != null)
    }
}
