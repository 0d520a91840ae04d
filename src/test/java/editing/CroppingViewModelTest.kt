package editing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import app.calrefen.edit.PolygonLoader
import app.calrefen.edit.Save
import app.calrefen.edit.SavePageJob
import app.zenlavel.DetectionRequest
import app.zenlavel.PageDetectionProcessor
import app.zenlavel.PageStorage
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import component.CroppingComponent
import component.CroppingScreenComponent
import di.PageModule
import io.gallero.sdk.util.isDefault
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import modules.CoreModule
import modules.ScreenModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.app.Activity
import androidx.lifecycle.ViewModelProvider

/** The cropping screen's graph and view model over a page of the SDK's page storage. */
@RunWith(RobolectricTestRunner::class)
class CroppingViewModelTest {
    @After
    fun tearDown() {
        GlobalContext.get().get<DocumentDatabase>().close()
        stopKoin()
    }

    /** Past the licence check: the screen shows the page, Detect finds its corners, Done stores it cut out and turned. */
    @Test
    fun detectsThePageCornersAndSavesThePageCutOut() {
        // A white sheet from (40,30) to (160,170) on a dark table, stored as a page with no crop.
        val pixels = IntArray(200 * 200) { i ->
            if (i % 200 in 40 until 160 && i / 200 in 30 until 170) Color.WHITE else Color.rgb(40, 40, 40)
        }
        val image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, 200, 0, 0, 200, 200) }
        val koin = GlobalContext.get()
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val sdk = CroppingComponent.create(activity)
        val storage = sdk.parent.pageStorageProvider.get() as PageStorage
        val page = koin.get<PageDetectionProcessor>().processBitmap(image, DetectionRequest(detectDocument = false), storage)

        val factory = CroppingScreenComponent(CoreModule(), PageModule(page), ScreenModule(), sdk).c.get()
        val vm = ViewModelProvider(ViewModelStore(), factory)[CroppingViewModel::class.java]
        awaitUntil { vm.image.value != null }

        // The page's saved (full) polygon is shown first, so Detect is offered.
        assertFalse(vm.state.hasAcceptableLicense.value)
        assertEquals(200, vm.image.value!!.width)
        assertTrue(vm.polygon.value.isDefault())
        assertTrue(vm.defaultPolygonState.value)

        // Detect (what the button runs once the licence check passes).
        vm.viewModelScope.launch(block = PolygonLoader(vm))
        awaitUntil { !vm.defaultPolygonState.value }
        val expected = listOf(0.2f to 0.15f, 0.8f to 0.15f, 0.8f to 0.85f, 0.2f to 0.85f)
        vm.polygon.value.zip(expected).forEach { (p, e) ->
            assertEquals(e.first, p.x, 0.02f)
            assertEquals(e.second, p.y, 0.02f)
        }
        assertFalse(vm.defaultPolygonState.value)

        // Rotate once, then Done: the page is stored cut out and turned, its polygon turned with it.
        vm.rotate()
        val event = vm.viewModelScope.async { vm.events.first() }
        vm.viewModelScope.launch(block = SavePageJob(vm))
        awaitUntil { event.isCompleted }
        val saved = (event.getCompleted() as Save).page
        assertEquals(page.pageId, saved.pageId)
        val turned = listOf(0.15f to 0.2f, 0.85f to 0.2f, 0.85f to 0.8f, 0.15f to 0.8f)
        saved.polygon.zip(turned).forEach { (p, e) ->
            assertEquals(e.first, p.x, 0.02f)
            assertEquals(e.second, p.y, 0.02f)
        }
        val cut = BitmapFactory.decodeFile(storage.documentImage(page.pageId).path)
        assertEquals(140f, cut.width.toFloat(), 5f)
        assertEquals(120f, cut.height.toFloat(), 5f)
    }

    /** The view model's image work runs on the IO dispatcher and reports on the main looper. */
    private fun awaitUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
