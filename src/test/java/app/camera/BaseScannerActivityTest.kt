/*
 * Checks under Robolectric that a scanner screen built on BaseScannerActivity starts once the SDK
 * is initialized, and that a local force-close broadcast closes it as cancelled. The nested Screen
 * sends onCreate through initializeSdkAndRun, which reaches startScanner; startScanner runs the
 * base onCreate and sets a flag the test reads. The test initializes the SDK first, then creates
 * the activity, then sends the broadcast and idles the main looper so the receiver has run before
 * the assertions.
 */
package app.camera

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import app.sdk.ComponentRegistry
import io.gallero.sdk.GalleroSDKInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseScannerActivityTest {

    /** A ready-to-use screen as the SDK's screens are written: it starts once the SDK is ready. */
    class Screen : BaseScannerActivity() {
        override val galleroSdk = ComponentRegistry(29)
        var started = false

        /**
         * onCreate does not call super itself; the base onCreate runs only when the SDK path
         * reaches startScanner.
         */
        override fun onCreate(savedInstanceState: Bundle?) = initializeSdkAndRun(savedInstanceState)

        override fun onSdkReady() {}

        override fun startScanner(savedInstanceState: Bundle?) {
            // This is the screen's only super.onCreate call, and Android throws
            // SuperNotCalledException if an activity's onCreate never reaches it.
            super.onCreate(savedInstanceState)
            started = true
        }
    }

    /**
     * After the SDK's initialization a ready-to-use screen starts, and the app's force-close
     * broadcast for that screen closes it as cancelled.
     */
    @Test
    fun startsOnceTheSdkIsInitializedAndClosesOnForceClose() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The SDK must be initialized before create(), because create() runs onCreate at once and
        // started is checked on the next line.
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        val screen = Robolectric.buildActivity(Screen::class.java).create().get()
        assertTrue(screen.started)

        LocalBroadcastManager.getInstance(app)
            .sendBroadcast(Intent("GALLERO_RTU_UI_ACTION_FORCE_CLOSE" + Screen::class.java.simpleName))
        // LocalBroadcastManager delivers sendBroadcast through a main-looper handler, so the
        // looper must be idled before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
