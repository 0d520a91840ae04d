package programs

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.os.Looper
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.google.gson.Gson
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The scanning SDK as a caller app uses it: the app starts the SDK (with its licence key), then
 * the SDK's ready-made barcode scanner for a result, with the scanner's JSON configuration, and
 * prints the result that comes back. Robolectric's device here has a back camera that delivers no
 * frames, and the SDK's licence check refuses (no key is made): the scanner finds nothing and ends
 * with what the configuration's auto-cancel timeout gives.
 *
 *     bash tools/run SdkExample
 */
@Config(application = Application::class)
class SdkExample {
    /** The caller app's screen: the scanner's result arrives at its result callback. */
    class CallerActivity : ComponentActivity() {
        val scanner = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            println("--- result: code ${result.resultCode}")
            val extras = result.data?.extras ?: Bundle()
            extras.keySet().sorted().forEach { println("$it = ${extras.get(it)}") }
        }
    }

    fun run() {
        val app = RuntimeEnvironment.getApplication()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        addBackCamera(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val json = """{"finderTextHint": "Point the camera at a barcode", "cancelButtonTitle": "Stop", "autoCancelTimeout": 3}"""
        println("--- configuration: $json")
        val configuration = Gson().fromJson(json, BarcodeScannerJsonConfiguration::class.java)
        val caller = Robolectric.buildActivity(CallerActivity::class.java).setup().get()
        caller.scanner.launch(
            Intent(caller, BarcodeScannerActivity::class.java)
                .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        )

        // Android starts the activity the caller asked for, and hands its result back.
        val started = shadowOf(caller).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, started.intent).setup().get()
        idle(1)
        println("--- scanner shows:")
        texts(scanner.window.decorView).forEach { println(it) }
        val end = System.currentTimeMillis() + 20_000
        while (!scanner.isFinishing && System.currentTimeMillis() < end) idle(1)
        shadowOf(caller).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        idle(1)
    }

    private fun idle(steps: Int) = repeat(steps) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The device's back camera: 640x480 frames, as Robolectric's camera service lists it. */
    private fun addBackCamera(app: Application) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
                listOf(0x21 /* JPEG, as the HAL blob */, ImageFormat.YUV_420_888, ImageFormat.PRIVATE).forEach { addOutputSize(it, Size(640, 480)) }
            }.build())
        }
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) = Host.main(SdkExample::class.java, args)
    }
}
