/*
 * Holds one Android Context as a read-only property and has no behaviour of its own.
 */
package app.signature2

import android.content.Context

class ContextHolder(val context: Context)
