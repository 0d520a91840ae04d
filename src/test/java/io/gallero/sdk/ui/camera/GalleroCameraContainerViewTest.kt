package io.gallero.sdk.ui.camera

import android.app.Application
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Looper
import android.view.TextureView
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.camera3.CameraView
import app.camera4.CameraState
import app.camera4.FrameListener
import app.camera4.GalleroCameraView
import camera.preview.CameraWorker
import camerabase.CaptureCallback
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
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertFalse(GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app).licenseStatus().isValid())
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val container = GalleroCameraContainerView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(container)

        container.cameraType = CameraView.CAMERA1
        val cameraView = container.getChildAt(0) as GalleroCameraView
        var opened = false
        container.setCameraOpenCallback { opened = true }
        container.startCustomLifecycle()
        shadowOf(CameraWorker.handler.looper).idle()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = cameraView.cameraView.camera!!
        assertTrue(opened)
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())

        val texture = cameraView.cameraView.preview.view as TextureView
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(false), 640, 480)
        shadowOf(CameraWorker.handler.looper).idle()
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
}
