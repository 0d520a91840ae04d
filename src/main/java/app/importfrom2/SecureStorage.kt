package app.importfrom2

import android.content.Intent

/**
 * Starts activities for code that holds no activity; false where none could be started.
 */
interface SecureStorage {
    fun tryStartActivity(intent: Intent): Boolean
}
