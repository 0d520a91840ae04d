/*
 * Wraps a native Android KeyEvent in a data class with value equality.
 */
package app.keyevent

import android.view.KeyEvent

data class KeyEventWrapper(
    val nativeKeyEvent: KeyEvent,
) {
    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
