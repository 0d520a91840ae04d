package io.gallero.sdk.ui.camera

import android.app.Application
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Looper
import android.view.MotionEvent
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.camera3.CameraView
import app.camera4.CameraPreviewMode
import app.camera4.CameraState
import app.camera4.FrameListener
import app.camera4.GalleroCameraView
import camera.preview.CameraWorker
import camerabase.CaptureCallback
import com.quarinix.scanner.R
import io.gallero.sdk.GalleroSDKInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleroCameraContainerViewTest {

    @After
    fun tearDown() {
        ShadowCamera.clearCameraInfo()
    }

    /**
     * Configured for Camera1, the camera container holds the Camera1 view; its lifecycle start
     * opens the back camera and tells the open callback, the preview starts on the texture, and
     * behind the refused licence a picture request takes no picture: nothing reaches the picture
     * listeners or the capture callback.
     */
    @Test
    fun camera1ViewOpensTheCameraStartsThePreviewAndTakesNoPictureBehindTheRefusedLicence() {
        var opened = false
        val (container, cameraView) = startCamera1 { it.setCameraOpenCallback { opened = true } }
        val camera = cameraView.cameraView.camera!!
        assertTrue(opened)
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
        assertTrue(shadowOf(camera).isPreviewing)
        assertEquals(640, camera.parameters.previewSize.width)

        var pictures = 0
        var captures = 0
        container.addStateCallback(object : FrameListener {
            override fun onFrame(image: ByteArray, orientation: Int, finderRect: List<*>, isPreview: Boolean) {
                pictures++
            }
        })
        container.setCaptureCallback(object : CaptureCallback {
            override fun onCaptured() {
                captures++
            }
        })
        container.open()
        shadowOf(CameraWorker.handler.looper).idle()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CameraState.IDLE, cameraView.state)
        assertEquals(0, pictures)
        assertEquals(0, captures)
        assertTrue(shadowOf(camera).isPreviewing)
    }

    /**
     * The finder overlay beside the Camera1 container takes the preview's size as the display
     * shows it: a 640x480 preview on a camera turned by 90 degrees is 480 wide and 640 high.
     */
    @Test
    fun camera1PreviewSizeLaysOutTheFinderOverlay() {
        val (container, _) = startCamera1 {}
        val finder = (container.parent as ViewGroup).findViewById<FinderOverlayView>(R.id.finder_view)!!

        assertEquals(480, finder.previewWidth)
        assertEquals(640, finder.previewHeight)
        assertEquals(CameraPreviewMode.FILL_IN, finder.previewMode)
    }

    /** A pinch that spreads the fingers by half again zooms the Camera1 camera from 1x to 1.5x. */
    @Test
    fun camera1PinchZoomChangesTheCameraZoom() {
        val (_, cameraView) = startCamera1 {}
        val camera = cameraView.cameraView.camera!!
        camera.parameters = camera.parameters.apply {
            set("zoom-supported", "true")
            set("max-zoom", "3")
            set("zoom-ratios", "100,150,200,300")
            zoom = 0
        }

        // Two fingers 500 px apart start the scale; moving them 750 px apart scales by 1.5.
        for ((action, left, right) in listOf(
            Triple(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 500f),
            Triple(MotionEvent.ACTION_MOVE, 50f, 550f),
            Triple(MotionEvent.ACTION_MOVE, 0f, 750f),
        )) {
            val event = MotionEvent.obtain(
                0L, 10L, action, 2,
                arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 }),
                arrayOf(MotionEvent.PointerCoords().apply { x = left; y = 400f }, MotionEvent.PointerCoords().apply { x = right; y = 400f }),
                0, 0, 1f, 1f, 0, 0, 0, 0,
            )
            assertTrue(cameraView.cameraView.dispatchTouchEvent(event))
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(150, camera.parameters.zoomRatios[camera.parameters.zoom])
    }

    /**
     * Behind the refused licence, starts a Camera1 container beside a finder overlay, with the
     * preview on a 640x480 texture.
     */
    private fun startCamera1(configure: (GalleroCameraContainerView) -> Unit): Pair<GalleroCameraContainerView, GalleroCameraView> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertFalse(GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app).licenseStatus().isValid())
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val container = GalleroCameraContainerView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(FrameLayout(activity).apply {
            addView(container)
            addView(FinderOverlayView(activity, null).apply { id = R.id.finder_view })
        })

        container.cameraType = CameraView.CAMERA1
        val cameraView = container.getChildAt(0) as GalleroCameraView
        configure(container)
        container.startCustomLifecycle()
        shadowOf(CameraWorker.handler.looper).idle()
        shadowOf(Looper.getMainLooper()).idle()

        val texture = cameraView.cameraView.preview.view as TextureView
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(false), 640, 480)
        shadowOf(CameraWorker.handler.looper).idle()
        shadowOf(Looper.getMainLooper()).idle()
        return container to cameraView
    }
}
