/*
 * Holds one Android Context as a read-only property.
 */
package app.cylador

import android.content.Context

class ContextHolder(
    val context: Context
)
