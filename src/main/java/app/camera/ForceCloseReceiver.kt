package app.camera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The "force close" event of a ready-to-use screen (EventBroadcastReceiver's mode 0): closes the
 * screen it was registered by, keeping its result when the sender asks for it.
 */
class ForceCloseReceiver(val ui: BaseScannerActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The suffix is the concrete activity's simple class name, matching the filter in
        // registerForceCloseReceiver, so each screen type reacts only to its own close
        // request.
        val checkAction: String = "GALLERO_RTU_UI_ACTION_FORCE_CLOSE" + ui.javaClass.simpleName
        if (intent != null && intent.action == checkAction) {
            // A missing extra counts as false, which cancels without keeping the result.
            val keepResult: Boolean = intent.getBooleanExtra("GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG", false)
            if (keepResult) {
                ui.onForceClose()
            } else {
                ui.cancelAndFinish()
            }
        }
    }
}
