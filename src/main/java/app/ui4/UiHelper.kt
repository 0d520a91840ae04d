package app.ui4

import android.content.Context

/**
 * Gives screens' view models the application context to read their texts from.
 */
class UiHelper(val context: Context)
