package base

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.sdk.ComponentRegistry

/**
 * Base of the SDK's screens that need no camera (cropping). createWithSdk builds the screen's
 * graph (initializeSdkAndRun) and starts it once the SDK is initialized; otherwise the screen
 * finishes with 502, as BaseScannerActivity does.
 */
abstract class BaseCoreActivity : AppCompatActivity() {
    abstract val galleroSdk: ComponentRegistry

    abstract fun initializeSdkAndRun()

    abstract fun startScanner(savedInstanceState: Bundle?)

    fun createWithSdk(savedInstanceState: Bundle?) {
        if (galleroSdk.initialized) {
            initializeSdkAndRun()
            startScanner(savedInstanceState)
        } else {
            super.onCreate(null)
            Log.e("GalleroSDK", "RTU UI screen is terminated because Gallero SDK is not initialized.")
            setResult(502)
            finish()
        }
    }
}
