/*
 * Abstract base activity for scanner screens. onCreate records the activity in an ActivityHolder
 * and registers a local broadcast receiver for a force-close action named after the subclass, and
 * the final onDestroy unregisters it. initializeSdkAndRun either calls onSdkReady and then
 * startScanner with the saved state, or finishes with result code 502 when the SDK is not
 * initialized. The camera permission helpers read their activity from the holder, which
 * registerForceCloseReceiver fills.
 */
package app.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.appcompat.app.AppCompatActivity as ActivityBase
import app.camera3.CameraUiSettings
import app.libraryversion.ActivityHolder
import app.sdk.ComponentRegistry

abstract class BaseScannerActivity : ActivityBase() {

    /** Used for requesting camera permissions */
    val activityHolder = ActivityHolder()

    lateinit var cameraUiSettings: CameraUiSettings

    /** Broadcast receiver for the "force close" event */
    lateinit var forceCloseBroadcastReceiver: ForceCloseReceiver

    abstract val galleroSdk: ComponentRegistry
    abstract fun onSdkReady()
    abstract fun startScanner(savedInstanceState: Bundle?)

    open fun onForceClose() {}

    fun requestCameraPermission() {
        val activity = activityHolder.activity
        // When the system says a rationale should be shown, the permission dialog is requested
        // again; otherwise the user is sent to this app's details page in system settings,
        // addressed by a package URI.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(
                  activity,
                  arrayOf(Manifest.permission.CAMERA),
                  2726)
        } else {
            // navigate to the app's settings screen
            val uri = Uri.fromParts("package", activity.packageName, null)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

    /**
     * Set result code Activity.RESULT_CANCELED and finish the Activity
     */
    fun cancelAndFinish() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Set result code 501 (camera error) and finish the Activity
     */
    fun finishWithCameraError() {
        setResult(501)
        finish()
    }

    fun attachActivity(activity: Activity) {
        activityHolder.attach(activity)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerForceCloseReceiver()
    }

    fun registerForceCloseReceiver() {
        attachActivity(this)
        forceCloseBroadcastReceiver = ForceCloseReceiver(this)
        // The action ends with the runtime class's simple name, so each subclass listens only for
        // its own action; a subclass named ScanActivity would register
        // GALLERO_RTU_UI_ACTION_FORCE_CLOSEScanActivity.
        LocalBroadcastManager.getInstance(this).registerReceiver(
              forceCloseBroadcastReceiver,
              IntentFilter("GALLERO_RTU_UI_ACTION_FORCE_CLOSE" + javaClass.simpleName)
        )
    }

    /**
     * Final so no subclass can skip unregistering; the receiver is lateinit, so reaching this
     * before registerForceCloseReceiver has run throws UninitializedPropertyAccessException.
     */
    public final override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceCloseBroadcastReceiver)
        super.onDestroy()
    }

    fun initializeSdkAndRun(onSuccess: Bundle?) {
        val sdk = galleroSdk
        if (sdk.initialized) {
            performSdkInitialization(onSuccess)
        } else {
            // Even on this path the activity is created and the receiver registered before
            // finishing, so onDestroy finds the receiver it unregisters.
            super.onCreate(null)
            registerForceCloseReceiver()
            Log.e("GalleroSDK","RTU UI screen is terminated because Gallero SDK is not initialized. Please use GalleroSDKInitializer or BarcodeGalleroSDKInitializer for the " +
                  "first SDK initialization.")
            setResult(502)
            finish()
        }
    }

    private fun performSdkInitialization(onSuccess: Bundle?) {
        onSdkReady()
        startScanner(onSuccess)
    }

    fun requestCameraPermissionIfNeeded() {
        val activity = activityHolder.activity
        // Requests only when no rationale is due, which is the opposite case from
        // requestCameraPermission, and never opens settings.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(
                  activity,
                  arrayOf(Manifest.permission.CAMERA),
                  2726)
        }
    }
}
