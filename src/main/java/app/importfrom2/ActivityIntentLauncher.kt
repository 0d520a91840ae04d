/*
 * Starts activities through the attached Activity and reports success as a Boolean, logging a
 * failed launch with the intent's action, package and component instead of throwing.
 */
package app.importfrom2

import android.app.Activity
import android.content.Intent
import app.analytics.EventLogger

class ActivityIntentLauncher : SecureStorage {
    var activity: Activity? = null
    override fun tryStartActivity(intent: Intent): Boolean {
        // With no activity attached, nothing is started and false is returned.
        val activity = activity ?: return false
        return runCatching {
            activity.startActivity(intent)
        }.onFailure { throwable ->
            EventLogger.onError(
                Exception(
                    "Cannot open intent ${intent.action} " +
                            "${intent.`package`} ${intent.component}", throwable
                )
            )
        }.isSuccess
    }
}
