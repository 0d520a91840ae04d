/*
 * Gives events an identity based on their class name and converts Compose text field values into
 * the ExtractedText an input method reads. The companion hands out loggers from a two-entry cache
 * created on first use, with both getters locked on the companion.
 */
package app.util2

import android.view.inputmethod.ExtractedText
import androidx.compose.ui.text.input.TextFieldValue
import app.cache.InstanceCache

abstract class ImeTextEvent {
    @JvmField
    val kind: Int = 1

    /**
     * Since kind is 1, hashCode is the hash of the simple class name, so all instances of one
     * subclass share a hash.
     */
    override fun hashCode(): Int {
        return when (kind) {
            1 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (kind) {
            1 -> this::class.simpleName!!
            else -> super.toString()
        }
    }

    companion object {
        @JvmField
        var loggerCache: InstanceCache? = null

        @JvmStatic
        fun toExtractedText(value: TextFieldValue): ExtractedText {
            val text = ExtractedText()
            val content = value.text
            text.text = content
            text.startOffset = 0
            text.partialEndOffset = content.length
            // partialStartOffset -1 marks this as the full text rather than a partial change; min
            // and max order the selection, so a reversed selection (5, 2) reports start 2 and end
            // 5.
            text.partialStartOffset = -1
            val selection = value.selection
            text.selectionStart = selection.min
            text.selectionEnd = selection.max
            text.flags = if (!value.text.contains('\n')) ExtractedText.FLAG_SINGLE_LINE else 0
            return text
        }

        @JvmStatic
        @Synchronized
        fun getLogger(options: LoggingOptions): EventLogger {
            if (loggerCache == null) {
                loggerCache = InstanceCache(2)
            }
            return loggerCache!!.get(options) as EventLogger
        }

        @JvmStatic
        @Synchronized
        fun getNamedLogger(name: String): EventLogger {
            // Bits 1 and 2 mark the two required properties as set, and only the value 3 builds a
            // logger.
            val setProperties = (1 or 2).toByte()
            if (setProperties.toInt() == 3) {
                return getLogger(LoggingOptions(name))
            }
            val missing = StringBuilder()
            if ((setProperties.toInt() and 1) == 0) {
                missing.append(" enableFirelog")
            }
            if ((setProperties.toInt() and 2) == 0) {
                missing.append(" firelogEventType")
            }
            throw IllegalStateException("Missing required properties:" + missing.toString())
        }
    }
}
