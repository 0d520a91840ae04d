package app.util2

import androidx.compose.ui.input.key.Key

/** Compose's key for an Android key code (`Key(nativeKeyCode)`), as its packed value. */
object KeyCodes {
    fun toKey(keyCode: Int): Long = Key(keyCode).keyCode
}
