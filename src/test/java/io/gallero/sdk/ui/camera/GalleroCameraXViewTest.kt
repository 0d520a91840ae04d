package io.gallero.sdk.ui.camera

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.camera.core.TorchState
import io.gallero.sdk.ui.PolygonView
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.widget.FrameLayout
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.TagBundle
import app.camera4.ConditionalFrameHandler
import app.camera4.Frame
import camerax.FrameHandlerDispatcher
import java.nio.ByteBuffer
import android.view.View
import app.camera3.PhotoCaptureErrorHandler
import io.gallero.sdk.camera.SnapFlashView
import io.gallero.sdk.GalleroSDKInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.graphics.ImageFormat
import android.util.Range
import android.util.Size
import android.view.MotionEvent
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.quarinix.scanner.R
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleroCameraXViewTest {

    /**
     * The SDK's CameraX view starts in a running activity although the machine has no camera, and
     * behind the refused licence a picture request takes no picture: each take-picture callback is
     * told it failed.
     */
    @Test
    fun startsWithoutACameraAndTakesNoPictureBehindTheRefusedLicence() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val sapManager = GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        assertFalse(sapManager.licenseStatus().isValid())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val cameraView = GalleroCameraXView(activity, null)
        activity.setContentView(cameraView)
        shadowOf(Looper.getMainLooper()).idle()

        var failures = 0
        cameraView.addTakePictureCallback { failures++ }
        cameraView.takePicture()

        assertEquals(1, failures)
    }

    /** At a capture's shutter the snap flash shows over the preview (it was only ever hidden). */
    @Test
    fun aCaptureStartFlashesTheSnapFlash() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val cameraView = GalleroCameraXView(activity, null)
        activity.setContentView(cameraView)
        shadowOf(Looper.getMainLooper()).idle()
        val flash = cameraView.findViewById<SnapFlashView>(R.id.snap_flash_view)!!
        assertEquals(View.GONE, flash.visibility)

        PhotoCaptureErrorHandler(cameraView).onCaptureStarted()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, flash.visibility)
    }

    /**
     * Each analysis frame reaches the frame handlers with the finder's area and the part of the
     * frame the preview shows: a 640x480 frame turned by 90 degrees fills a 480x1280 view at twice
     * its size, so the middle half of its width shows; the finder is inset by a quarter of the
     * view on each side.
     */
    @Test
    fun analysisFramesCarryTheFinderAreaAndTheShownPart() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val cameraView = GalleroCameraXView(activity, null)
        val finder = FinderOverlayView(activity, null).apply { id = R.id.finder_view }
        val container = FrameLayout(activity).apply { addView(cameraView); addView(finder) }
        activity.setContentView(container)
        shadowOf(Looper.getMainLooper()).idle()
        container.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        container.layout(0, 0, 480, 1280)
        finder.setFinderInsets(120, 320, 120, 320)

        val frames = mutableListOf<Frame>()
        val dispatcher = FrameHandlerDispatcher(cameraView)
        dispatcher.addHandler(object : ConditionalFrameHandler() {
            override fun handleFrame(frame: Frame) = frames.add(frame)
        })
        val plane = { size: Int, rowStride: Int ->
            object : ImageProxy.PlaneProxy {
                override fun getRowStride() = rowStride
                override fun getPixelStride() = 1
                override fun getBuffer(): ByteBuffer = ByteBuffer.allocate(size)
            }
        }
        dispatcher.analyze(object : ImageProxy {
            override fun close() = Unit
            override fun getCropRect() = Rect(0, 0, 640, 480)
            override fun setCropRect(rect: Rect?) = Unit
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getHeight() = 480
            override fun getWidth() = 640
            override fun getPlanes() = arrayOf(plane(640 * 480, 640), plane(640 * 480 / 4, 320), plane(640 * 480 / 4, 320))
            override fun getImageInfo() = ImmutableImageInfo.create(TagBundle.emptyBundle(), 0L, 90, Matrix(), 0)
            override fun getImage() = null
        })

        assertEquals(RectF(0.25f, 0f, 0.75f, 1f), frames.single().visibleRect)
        assertEquals(Rect(180, 160, 300, 480), frames.single().finderRect)
    }

    /** Behind the refused licence, a CameraX view in a running activity bound to a back camera. */
    private fun bindBackCamera(content: (GalleroCameraXView) -> View = { it }): GalleroCameraXView {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertFalse(GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app).licenseStatus().isValid())
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, Range(1f, 4f))
            set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
                listOf(0x21 /* JPEG, as the HAL blob */, ImageFormat.YUV_420_888, ImageFormat.PRIVATE).forEach { addOutputSize(it, Size(640, 480)) }
            }.build())
        }
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        // A camera provider left by an earlier test knows no camera: a new one sees this one.
        runCatching { ProcessCameraProvider.getInstance(app).get(5, TimeUnit.SECONDS).shutdownAsync().get(5, TimeUnit.SECONDS) }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val cameraView = GalleroCameraXView(activity, null)
        activity.setContentView(content(cameraView))
        val deadline = System.currentTimeMillis() + 10_000
        while (cameraView.camera?.cameraInfo?.zoomState?.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return cameraView
    }

    /**
     * A tap on the preview draws the white focus circle round it and starts focusing there; the
     * focus result, here the failure of a camera closed meanwhile, turns the circle red.
     */
    @Test
    fun aTapFocusesAndShowsTheFocusCircle() {
        val cameraView = bindBackCamera()
        ProcessCameraProvider.getInstance(cameraView.context).get().shutdownAsync().get(5, TimeUnit.SECONDS)
        val preview = cameraView.findViewById<PreviewView>(R.id.preview_view)!!
        preview.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 200f, 300f, 0))
        preview.dispatchTouchEvent(MotionEvent.obtain(0L, 10L, MotionEvent.ACTION_UP, 200f, 300f, 0))
        val circles = mutableListOf<Pair<RectF, Int>>()
        val canvas = object : Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
                circles += RectF(cx - radius, cy - radius, cx + radius, cy + radius) to paint.color
            }
        }
        cameraView.draw(canvas)
        assertEquals(listOf(RectF(125f, 225f, 275f, 375f) to Color.WHITE), circles)

        val deadline = System.currentTimeMillis() + 10_000
        while (circles.last().second == Color.WHITE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            cameraView.draw(canvas)
        }
        assertEquals(RectF(125f, 225f, 275f, 375f) to cameraView.context.getColor(android.R.color.holo_red_light), circles.last())
    }

    /**
     * The document polygon beside the camera is laid over the preview as the view shows it (the
     * 640x480 frames upright, filling the view), so a frame's corners fall on the page in view.
     */
    @Test
    fun thePolygonIsLaidOverThePreviewAsShown() {
        lateinit var polygon: PolygonView
        val cameraView = bindBackCamera { camera -> FrameLayout(camera.context).apply { addView(camera); polygon = PolygonView(context); addView(polygon) } }
        shadowOf(Looper.getMainLooper()).idle()
        ProcessCameraProvider.getInstance(cameraView.context).get().shutdownAsync().get(5, TimeUnit.SECONDS)

        val scale = maxOf(cameraView.width / 480f, cameraView.height / 640f)
        assertEquals((480 * scale).toInt(), polygon.layoutParams.width)
        assertEquals((640 * scale).toInt(), polygon.layoutParams.height)
        assertEquals((cameraView.width - 480 * scale) / 2, polygon.translationX, 1f)
        assertEquals((cameraView.height - 640 * scale) / 2, polygon.translationY, 1f)
    }

    /** A torch turned on before the camera is bound (a configured flash) lights once it is. */
    @Test
    fun aTorchTurnedOnBeforeTheCameraOpensLightsIt() {
        val cameraView = bindBackCamera { camera -> camera.apply { setTorchEnabled(true) } }
        shadowOf(Looper.getMainLooper()).idle()
        val torch = cameraView.camera!!.cameraInfo.torchState.value
        ProcessCameraProvider.getInstance(cameraView.context).get().shutdownAsync().get(5, TimeUnit.SECONDS)

        assertEquals(TorchState.ON, torch)
    }

    /** On a bound back camera, two fingers spread by half again zoom the CameraX view from 1x to 1.5x. */
    @Test
    fun pinchZoomsTheCamera() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val cameraView = bindBackCamera()

        // Two fingers 500 px apart start the scale; moving them 750 px apart scales by 1.5.
        val preview = cameraView.findViewById<PreviewView>(R.id.preview_view)!!
        for ((action, left, right) in listOf(
            Triple(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 500f),
            Triple(MotionEvent.ACTION_MOVE, 50f, 550f),
            Triple(MotionEvent.ACTION_MOVE, 0f, 750f),
        )) {
            preview.dispatchTouchEvent(MotionEvent.obtain(
                0L, 10L, action, 2,
                arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 }),
                arrayOf(MotionEvent.PointerCoords().apply { x = left; y = 400f }, MotionEvent.PointerCoords().apply { x = right; y = 400f }),
                0, 0, 1f, 1f, 0, 0, 0, 0,
            ))
        }
        shadowOf(Looper.getMainLooper()).idle()

        val zoom = cameraView.camera!!.cameraInfo.zoomState.value!!.zoomRatio
        ProcessCameraProvider.getInstance(app).get().shutdownAsync().get(5, TimeUnit.SECONDS)
        assertEquals(1.5f, zoom, 0.01f)
    }
}
