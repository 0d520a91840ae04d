/*
 * Scales the alpha of a packed Compose color value, and reads a whole Reader into a String.
 */
package app.util2

import androidx.compose.ui.graphics.Color
import java.io.IOException
import java.io.Reader
import java.io.StringWriter

public fun Long.applyAlphaFactor(factor: Float): Long {
    // NaN and factors of 1 or more return the value unchanged; alpha 0.8 with factor 0.5 becomes
    // 0.4.
    if (!factor.isNaN() && factor < 1f) {
        return Color(this.toULong()).let { it.copy(alpha = it.alpha * factor) }.value.toLong()
    }
    return this
}

/**
 * Reads and returns all characters from this reader, in order.
 */
@Throws(IOException::class)
public fun Reader.readText(): String {
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}
