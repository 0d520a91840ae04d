package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.zenlavel.DetectionRequest
import app.zenlavel.PageDetectionProcessor
import app.zenlavel.PageStorage
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import androidx.lifecycle.ViewModelProvider
import component.CroppingComponent
import editing.CroppingViewModel
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration
import kotlinx.coroutines.flow.MutableStateFlow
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

/** The SDK's cropping screen as a caller opens it, with the licence stand-in refusing. */
@RunWith(RobolectricTestRunner::class)
class CroppingActivityTest {
    @After
    fun tearDown() {
        GlobalContext.get().get<DocumentDatabase>().close()
        stopKoin()
    }

    @Test
    fun refusedLicenceClosesTheScreenWith501AndDoneSavesNothing() {
        val owner = Robolectric.buildActivity(Activity::class.java).get()
        val storage = CroppingComponent.create(owner).parent.pageStorageProvider.get() as PageStorage
        val page = GlobalContext.get().get<PageDetectionProcessor>()
            .processBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), DetectionRequest(detectDocument = false), storage)
        val bundle = Bundle().apply {
            putParcelable("CUSTOM_CONFIGURATION", CroppingJsonConfiguration(hintTitle = "Drag the corners", detectResetButtonHidden = true))
            putParcelable("NATIVE_CUSTOM_CONFIGURATION", CroppingNativeConfiguration(page))
        }
        val intent = Intent(owner, CroppingActivity::class.java).putExtra("CUSTOM_CONFIGURATION", bundle)

        val activity = Robolectric.buildActivity(CroppingActivity::class.java, intent).setup().get()

        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
        // The screen is still built from the configuration behind the refusal.
        val controls = activity.binding.editPolygonView.binding
        assertEquals("Drag the corners", controls.hintTextView.text.toString())
        assertEquals(View.GONE, controls.detectBn.visibility)

        // Cancel needs no licence; Done checks it, and the refusal closes the screen with 501
        // again, with no page stored.
        controls.cancelBn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        controls.acceptBn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(501, shadowOf(activity).resultCode)
        assertFalse(storage.documentImage(page.pageId).exists())

        // The licence state turning invalid while the screen is open closes it with 501 as well.
        controls.cancelBn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val licence = ViewModelProvider(activity, activity.viewModelFactory)[CroppingViewModel::class.java]
            .state.hasAcceptableLicense as MutableStateFlow<Boolean>
        licence.value = true
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        licence.value = false
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(501, shadowOf(activity).resultCode)
    }

    /**
     * Dragging a corner (no licence needed) shows the page around it in the magnifier while the
     * finger is down, and hands the polygon to the view model, which offers Reset in place of Detect.
     */
    @Test
    fun draggingACornerMagnifiesItAndOffersResetInPlaceOfDetect() {
        val activity = openPage(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888))
        val controls = activity.binding.editPolygonView.binding
        val image = controls.polygonView
        assertEquals(View.VISIBLE, controls.detectBn.visibility)
        assertEquals(View.GONE, controls.resetBn.visibility)

        // The page (saved with the full polygon) is drawn fitted in the view; drag its top-left corner inwards.
        val scale = minOf(image.width, image.height) / 200f
        val left = (image.width - 200 * scale) / 2
        val top = (image.height - 200 * scale) / 2
        fun touch(action: Int, x: Float, y: Float) = image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, left + x * 200 * scale, top + y * 200 * scale, 0))
        assertEquals(View.GONE, controls.magnifier.visibility)
        touch(MotionEvent.ACTION_DOWN, 0f, 0f)
        assertEquals(View.VISIBLE, controls.magnifier.visibility)
        touch(MotionEvent.ACTION_MOVE, 0.1f, 0.1f)
        assertEquals(0.1f, controls.magnifier.focus!!.x, 0.01f)
        assertEquals(0.1f, controls.magnifier.focus!!.y, 0.01f)
        touch(MotionEvent.ACTION_UP, 0.2f, 0.15f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, controls.magnifier.visibility)

        assertEquals(0.2f, image.polygon[0].x, 0.01f)
        assertEquals(0.15f, image.polygon[0].y, 0.01f)
        assertEquals(View.GONE, controls.detectBn.visibility)
        assertEquals(View.VISIBLE, controls.resetBn.visibility)
    }

    /** Opens the cropping screen on a page made of [picture] (saved with the full polygon), once its image is shown. */
    private fun openPage(picture: Bitmap): CroppingActivity {
        val owner = Robolectric.buildActivity(Activity::class.java).get()
        val storage = CroppingComponent.create(owner).parent.pageStorageProvider.get() as PageStorage
        val page = GlobalContext.get().get<PageDetectionProcessor>()
            .processBitmap(picture, DetectionRequest(detectDocument = false), storage)
        val bundle = Bundle().apply { putParcelable("NATIVE_CUSTOM_CONFIGURATION", CroppingNativeConfiguration(page)) }
        val intent = Intent(owner, CroppingActivity::class.java).putExtra("CUSTOM_CONFIGURATION", bundle)
        val activity = Robolectric.buildActivity(CroppingActivity::class.java, intent).setup().get()
        val image = activity.binding.editPolygonView.binding.polygonView
        val until = System.currentTimeMillis() + 10_000
        while ((image.drawable == null || image.width == 0) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The page's edges that the contour detector finds reach the polygon: a corner dragged close to
     * the detected page corner snaps onto it.
     */
    @Test
    fun aCornerDraggedNearTheDetectedPageCornerSnapsOntoIt() {
        val pixels = IntArray(200 * 200) { i -> if (i % 200 in 40 until 160 && i / 200 in 30 until 170) Color.WHITE else Color.rgb(40, 40, 40) }
        val activity = openPage(Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888))
        val image = activity.binding.editPolygonView.binding.polygonView
        val detected = ViewModelProvider(activity, activity.viewModelFactory)[CroppingViewModel::class.java]
            .horizontalLines.value.first().start
        assertEquals(0.2f, detected.x, 0.02f)

        val scale = minOf(image.width, image.height) / 200f
        val left = (image.width - 200 * scale) / 2
        val top = (image.height - 200 * scale) / 2
        fun touch(action: Int, x: Float, y: Float) = image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, left + x * 200 * scale, top + y * 200 * scale, 0))
        touch(MotionEvent.ACTION_DOWN, 0f, 0f)
        touch(MotionEvent.ACTION_UP, detected.x + 0.02f, detected.y + 0.02f)

        assertEquals(detected.x, image.polygon[0].x, 0.001f)
        assertEquals(detected.y, image.polygon[0].y, 0.001f)
    }
}
