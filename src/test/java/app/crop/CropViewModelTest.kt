package app.crop

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.crop2.ApplyCropAction
import app.crop2.RotatePageAction
import app.crop2.UpdateSelectedPolygonAction
import app.events.BackDestination
import app.events.NavDispatcher
import app.events.ParamsStorage
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.feature.crop.api.CropScreenParams
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import features.FeatureScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import android.os.Looper
import app.events.Event
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** The crop screen (crop/) in the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
class CropViewModelTest {
    @After
    fun tearDown() {
        // Runs what the Compose state written here left queued on the main looper, which Robolectric
        // clears between tests: a queued dispatch of Compose's main-thread dispatcher dropped there
        // stops later compositions in this JVM.
        shadowOf(Looper.getMainLooper()).idle()
        GlobalContext.get().get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    private fun awaitMain(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Moved corners and a quarter turn, applied: the page is stored turned and the screen closes.
     * (Behind the refusing licence the SDK does not re-cut the image, so the turn that every apply
     * saves writes the page's uncut corners back.)
     */
    @Test
    fun adjustedCornersAndATurnAreApplied() {
        val koin = GlobalContext.get()
        val image = Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val pageId = runBlocking { koin.get<EditedDocumentContentGateway>().addPage(image) }
        val viewModel = koin.get<CropViewModel> { parametersOf(CropScreenParams(null, pageId), SavedStateHandle()) }
        val events = mutableListOf<Event>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { viewModel.asFlow().collect { events += it } }
        // The page and its stored corners load first.
        awaitMain { viewModel.uiState.value.page != null }

        val corners = listOf(PointF(0.1f, 0.1f), PointF(0.1f, 0.9f), PointF(0.9f, 0.9f), PointF(0.8f, 0.2f))
        viewModel.dispatch(UpdateSelectedPolygonAction(corners))
        awaitMain { viewModel.uiState.value.polygon == corners }
        assertEquals(corners, viewModel.uiState.value.polygon)
        viewModel.dispatch(RotatePageAction)
        awaitMain { viewModel.uiState.value.addedRotationTimesClockwise == 1 }
        viewModel.dispatch(ApplyCropAction)
        awaitMain { events.isNotEmpty() }
        collector.cancel()

        assertEquals(listOf<Event>(BackDestination), events)
        assertEquals(1, runBlocking { koin.get<PageGateway>().getPage(pageId)!!.rotationTimesClockwise })
    }

    @Test
    fun theRootGraphHoldsTheCropRoute() {
        val controller = NavHostController(ApplicationProvider.getApplicationContext())
        controller.navigatorProvider.addNavigator(ComposeNavigator())
        val navigator = NavDispatcher(controller, ParamsStorage())
        controller.graph = controller.createGraph(startDestination = "mainscreen/") {
            for (feature in FeatureScreen.entries) feature.registration.register(this, navigator)
        }
        assertNotNull(controller.graph.findNode("crop/"))
    }
}
