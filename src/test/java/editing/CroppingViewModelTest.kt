package editing

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import io.gallero.sap.SapManager
import io.gallero.sdk.core.contourdetector.ContourDetector
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CroppingViewModelTest {

    @Test
    fun showsTheDetectedPageBehindTheRefusedLicence() {
        // A white sheet from (40,30) to (160,170) on a dark table.
        val pixels = IntArray(200 * 200) { i ->
            if (i % 200 in 40 until 160 && i / 200 in 30 until 170) Color.WHITE else Color.rgb(40, 40, 40)
        }
        val page = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, 200, 0, 0, 200, 200) }
        val app = RuntimeEnvironment.getApplication()

        val vm = CroppingViewModel(SapManager(app, "any key", null), ContourDetector(ContourDetector.Type.EDGE_BASED), page, emptyList(), Dispatchers.Unconfined)

        assertFalse(vm.state.hasAcceptableLicense.value)
        assertSame(page, vm.image.value)
        val expected = listOf(0.2f to 0.15f, 0.8f to 0.15f, 0.8f to 0.85f, 0.2f to 0.85f)
        assertEquals(4, vm.polygon.value.size)
        vm.polygon.value.zip(expected).forEach { (p, e) ->
            assertEquals(e.first, p.x, 0.02f)
            assertEquals(e.second, p.y, 0.02f)
        }
        assertEquals(vm.detectedPolygon.value, vm.polygon.value)
    }
}
