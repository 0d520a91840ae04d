/*
 * Converts an Android KeyEvent's key code and action to numbers, and encodes possibly null values
 * with a kotlinx serializer.
 */
package app.keyevent

import android.view.KeyEvent
import app.util2.KeyCodes
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.Encoder

fun KeyEvent.keyCodeToLong(): Long {
    return KeyCodes.toKey(keyCode)
}

// Down maps to 2, up maps to 1, any other action to 0.
fun KeyEvent.getKeyEventActionType(): Int {
    return when (action) {
        KeyEvent.ACTION_DOWN -> 2
        KeyEvent.ACTION_UP -> 1
        else -> 0
    }
}

fun <T> Encoder.encodeNullableSerializable(
    serializer: SerializationStrategy<T>,
    value: T?,
) {
    // A nullable descriptor handles null itself, so the value passes straight through; otherwise
    // null goes to encodeNull and only non-null values reach the serializer.
    if (serializer.descriptor.isNullable) {
        @Suppress("UNCHECKED_CAST")
        encodeSerializableValue(serializer as SerializationStrategy<T?>, value)
    } else {
        if (value == null) encodeNull()
        else encodeSerializableValue(serializer, value)
    }
}
