package editor.model

import android.graphics.Color

/**
 * Ink colours of signatures and texts; [value] is what the database stores, [hex] and [argb] what
 * drawing uses.
 */
enum class SignatureColor(val value: String, val hex: String) {
    Black("black", "#000000"),
    Blue("blue", "#1A47C8"),
    Red("red", "#D32F2F");

    val argb: Int
        get() = Color.parseColor(hex)
}
