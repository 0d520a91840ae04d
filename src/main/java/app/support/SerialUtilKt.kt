/*
 * Maps a capacity and overflow strategy onto Channel or ArrayChannel, and adds casts that stop a
 * serializer unless it runs under the Json format. The suppression lets the file reach internal
 * declarations of other modules.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.support

import app.dispatch.ArrayChannel
import kotlinx.coroutines.channels.BufferOverflow
import app.dispatch.Channel
import app.dispatch.ChannelFactory
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/**
 * Creates a channel for the given buffer capacity and [onBufferOverflow] strategy.
 */
fun <E> createChannel(
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): Channel<E> {
    // Only SUSPEND keeps a Channel; other strategies get an ArrayChannel, e.g. capacity 0 with
    // DROP_OLDEST gives one slot, and 5 with DROP_LATEST gives ArrayChannel(5, DROP_LATEST).
    return when (capacity) {
        // -2 asks for the default buffer size
        -2 -> {
            if (onBufferOverflow == BufferOverflow.SUSPEND)
                Channel(null, ChannelFactory.CHANNEL_DEFAULT_CAPACITY)
            else
                ArrayChannel(1, onBufferOverflow, null)
        }
        -1 -> {
            require(onBufferOverflow == BufferOverflow.SUSPEND) {
                "CONFLATED capacity cannot be used with non-default onBufferOverflow"
            }
            ArrayChannel(1, BufferOverflow.DROP_OLDEST, null)
        }
        0 -> {
            if (onBufferOverflow == BufferOverflow.SUSPEND)
                Channel(null, 0)
            else
                ArrayChannel(1, onBufferOverflow, null) // support buffer overflow with buffered channel
        }
        Int.MAX_VALUE -> {
            // onBufferOverflow is ignored for this capacity.
            Channel(null, Int.MAX_VALUE)
        }
        else -> {
            if (onBufferOverflow == BufferOverflow.SUSPEND)
                Channel(null, capacity)
            else
                ArrayChannel(capacity, onBufferOverflow, null)
        }
    }
}

/**
 * Throws IllegalStateException naming the actual decoder class when another format calls the
 * serializer; the encoder version behaves the same.
 */
fun Decoder.asJsonDecoder(): JsonDecoder =
    this as? JsonDecoder ?: error("This serializer can be used only with Json format." +
            "Expected Decoder to be JsonDecoder, got ${this::class}")


fun Encoder.asJsonEncoder(): JsonEncoder =
    this as? JsonEncoder ?: error("This serializer can be used only with Json format." +
            "Expected Encoder to be JsonEncoder, got ${this::class}")
