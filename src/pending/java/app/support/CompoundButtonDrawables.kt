/*
 * Holds two unrelated helpers: reading a CompoundButton's button drawable on any API level, and
 * parsing an HTTP status line into a StatusLine. The drawable path uses the platform getter on API
 * 23 and up. Below that it falls back to a reflected private field. The field and a flag are
 * shared across calls so the field lookup is tried only once. Status-line parsing accepts
 * HTTP/1.0, HTTP/1.1 and ICY lines and throws ProtocolException on anything else.
 */
package app.support

import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.widget.CompoundButton
import app.compat.CompoundButtonApi23
import app.http.Protocol
import app.http.StatusLine
import java.lang.reflect.Field
import java.net.ProtocolException

object CompoundButtonDrawables {
    var sButtonDrawableField: Field? = null
    var sReflectionAttempted: Boolean = false

    fun getButtonDrawable(button: CompoundButton): Drawable? {
        if (Build.VERSION.SDK_INT >= 23) {
            return CompoundButtonApi23.getButtonDrawable(button)
        }
        // The flag is set even when the lookup fails, so a missing field is looked up and logged
        // only once.
        if (!sReflectionAttempted) {
            try {
                sButtonDrawableField = CompoundButton::class.java.getDeclaredField("mButtonDrawable").apply {
                    isAccessible = true
                }
            } catch (e: NoSuchFieldException) {
                Log.i("CompoundButtonCompat", "Failed to retrieve mButtonDrawable field", e)
            }
            sReflectionAttempted = true
        }
        val buttonDrawableField = sButtonDrawableField
        if (buttonDrawableField != null) {
            try {
                return buttonDrawableField.get(button) as Drawable?
            } catch (e: IllegalAccessException) {
                Log.i("CompoundButtonCompat", "Failed to get button drawable via reflection", e)
                // Clearing the field makes every later call skip reflection and return null.
                sButtonDrawableField = null
            }
        }
        return null
    }

    fun parseStatusLine(statusLine: String): StatusLine {
        var index: Int
        var protocol: Protocol
        val max = ' '

        when {
            // For example, "HTTP/1.1 200 OK" has '1' at index 7, which gives HTTP_1_1, and a space
            // at index 8. The code is read from index 9.
            statusLine.startsWith("HTTP/1.") -> {
                index = 9
                if (statusLine.length < 9 || statusLine[8] != max) {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                when (statusLine[7].code - 48) {
                    0 -> protocol = Protocol.HTTP_1_0
                    1 -> protocol = Protocol.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
            }
            // An "ICY 200 OK" line counts as HTTP/1.0, and its code starts at index 4.
            statusLine.startsWith("ICY ") -> {
                protocol = Protocol.HTTP_1_0
                index = 4
            }
            else -> throw ProtocolException("Unexpected status line: $statusLine")
        }

        // startIndex is one past the three-digit code. For "HTTP/1.1 200 OK" that is 12.
        val startIndex = index + 3
        if (statusLine.length < startIndex) {
            throw ProtocolException("Unexpected status line: $statusLine")
        }

        val code = try {
            statusLine.substring(index, startIndex).toInt()
        } catch (e: NumberFormatException) {
            throw ProtocolException("Unexpected status line: $statusLine")
        }

        // A line that ends right after the code gets an empty message. Otherwise a space must
        // follow the code, and the message starts after it, at index 13 in the example.
        val message = when {
            statusLine.length <= startIndex -> ""
            statusLine[startIndex] != max -> throw ProtocolException("Unexpected status line: $statusLine")
            else -> statusLine.substring(index + 4)
        }

        return StatusLine(protocol, code, message)
    }
}
