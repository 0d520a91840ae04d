/*
 * Holds an Android Context as a single read-only property, visible only within this module.
 */
package editor.text.state

import android.content.Context

internal class ContextHolder(val context: Context)
