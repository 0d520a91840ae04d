/*
 * Keeps an Android Context in one object for passing around.
 */
package app.scanlist.ui

import android.content.Context

class ContextHolder(
    val context: Context
)
