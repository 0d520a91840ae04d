/*
 * Keeps a context and shared preferences, and fetches a Logger from LoggerProvider once, at
 * construction.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

class SdkContextHolder(
    private val context: Context,
    private val preferences: SharedPreferences,
) {
    private val logger: Logger = LoggerProvider.getLogger()
}
