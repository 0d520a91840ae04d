/*
 * Decodes bytes from a chunk source into a String, capped at a character count, and encodes
 * characters into a chunked packet. The decoder walks the source's heads, decodes what each holds
 * and consumes only the bytes the decoder used. Leftover bytes of a split character make it ask
 * for a bigger contiguous head. Both directions end with a flush pass that sends the coder's
 * pending output. A composable at the end hands out a font provider that is rebuilt once fonts
 * load.
 */
package app.util2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.flow5.FontLoader
import app.flow5.FontProvider
import buffer.chunks.ChunkBuffer
import buffer.chunks.completeReadHead
import buffer.chunks.prepareReadFirstHead
import buffer.chunks.prepareReadNextHead
import buffer.chunks.prepareWriteHead
import buffer.core.ChunkPacket
import Td.ChunkSource
import Td.ChunkWriter
import charsets.EmptyByteBuffer
import charsets.encodeChunk
import charsets.encodeFinish
import charsets.throwCoderError
import java.nio.CharBuffer
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import kotlin.math.max
import kotlin.math.min

fun CharsetDecoder.decodeString(
    input: ChunkSource,
    charsLimit: Int,
): String {
    // The builder's first size is the smaller of charsLimit and the byte count, with at least 16
    // for a non-packet source: charsLimit 100 with 4 bytes left gives 16.
    val capacity = min(
        charsLimit.toLong(),
        if (input is ChunkPacket) input.remaining else max(input.remaining, 16L),
    ).toInt()
    val builder = StringBuilder(capacity)
    // Each decode writes at most 8192 chars here, and at most the chars still allowed.
    val output = CharBuffer.allocate(8192)
    var copied = 0

    val first = input.prepareReadFirstHead(1)
    if (first != null) {
        var current: ChunkBuffer = first
        var readSize = 1
        var nextReadSize = 1
        var release = true
        try {
            readLoop@ while (true) {
                var size = current.writePosition - current.readPosition
                // readSize is the least number of bytes a head must hold before decoding is tried;
                // 0 means the char limit is reached.
                if (size >= readSize) {
                    val remaining = charsLimit - copied
                    if (remaining == 0) {
                        readSize = 0
                    } else {
                        val bytes = sliceBuffer(current.memory, current.readPosition, size)
                        output.clear()
                        if (remaining < 8192) {
                            output.limit(remaining)
                        }
                        val result = decode(bytes, output, false)
                        output.flip()
                        copied += output.remaining()
                        builder.append(output)
                        if (result.isMalformed || result.isUnmappable) {
                            result.throwCoderError()
                        }
                        // Underflow with bytes left means a character is split at the head's end,
                        // so each pass asks for one more byte: 2 stray bytes of a 3-byte UTF-8
                        // char raise readSize to 2, then 3.
                        nextReadSize = if (result.isUnderflow && bytes.hasRemaining()) nextReadSize + 1 else 1
                        // Only bytes.position(), the bytes the decoder consumed, is discarded from
                        // the head, so the limit must not have moved.
                        check(bytes.limit() == size) { "Buffer's limit change is not allowed" }
                        current.discardExact(bytes.position())
                        readSize = nextReadSize
                    }
                    size = current.writePosition - current.readPosition
                }

                // The head is not released if fetching the next one fails or no next one exists.
                release = false
                val next = when {
                    size == 0 -> input.prepareReadNextHead(current)
                    // The same head is decoded again while it holds enough bytes and has at least
                    // 8 free bytes after its limit.
                    size >= readSize && current.capacity - current.limit >= 8 -> current
                    else -> {
                        input.completeReadHead(current)
                        // The current head is given back and a head with at least readSize bytes
                        // is requested, which can join a split character.
                        input.prepareReadFirstHead(readSize)
                    }
                } ?: break@readLoop
                current = next
                release = true
                if (readSize <= 0) {
                    break@readLoop
                }
            }
        } finally {
            // release is false here when no next head came back, so the head is not given back
            // twice.
            if (release) {
                input.completeReadHead(current)
            }
        }
    }

    // With endOfInput true the decoder flushes its pending chars, repeating while output overflows
    // and stopping at charsLimit.
    do {
        output.clear()
        val remaining = charsLimit - copied
        if (remaining == 0) {
            break
        }
        if (remaining < 8192) {
            output.limit(remaining)
        }
        val result = decode(EmptyByteBuffer, output, true)
        output.flip()
        copied += output.remaining()
        builder.append(output)
        if (result.isUnmappable || result.isMalformed) {
            result.throwCoderError()
        }
    } while (result.isOverflow)
    return builder.toString()
}

/**
 * On failure the writer is closed before the error is rethrown, so a partly built packet is not
 * returned.
 */
fun CharsetEncoder.encodeToBuffer(input: CharSequence, fromIndex: Int, toIndex: Int): ChunkPacket {
    val buffer = ChunkWriter()
    try {
        encodeInto(buffer, input, fromIndex, toIndex)
        return buffer.build()
    } catch (cause: Throwable) {
        buffer.close()
        throw cause
    }
}

fun CharsetEncoder.encodeInto(
    destination: ChunkWriter,
    input: CharSequence,
    fromIndex: Int,
    toIndex: Int,
) {
    if (fromIndex >= toIndex) return

    var index = fromIndex
    var current = destination.prepareWriteHead(1, null)
    try {
        while (true) {
            val size = encodeChunk(input, index, toIndex, current)
            check(size >= 0)

            index += size
            // offset is the space the next head must have: 0 stops, 8 when no char fit in the
            // current head, otherwise 1.
            val offset =
                when {
                    index >= toIndex -> 0
                    size == 0 -> 8
                    else -> 1
                }

            if (offset <= 0) break
            current = destination.prepareWriteHead(offset, current)
        }
    } finally {
        destination.afterHeadWrite()
    }

    // Encoder finishing output goes to a fresh head, each failed attempt asking for one more byte
    // of room.
    var tail = destination.prepareWriteHead(1, null)
    var pending = 1
    try {
        while (true) {
            pending = if (encodeFinish(tail)) 0 else pending + 1
            if (pending <= 0) return
            tail = destination.prepareWriteHead(pending, tail)
        }
    } finally {
        destination.afterHeadWrite()
    }
}

@Composable
fun rememberGalleroStorage(): FontProvider {
    val context = LocalContext.current
    val loader = remember { FontLoader(context) }
    val fonts = remember { mutableStateOf(emptyMap<String, Any>()) }

    LaunchedEffect(Unit) {
        loader.loadInto(fonts)
    }

    // The provider starts with an empty font map and is made again each time the loader fills the
    // state with a new map.
    return remember(fonts.value) { FontProvider(fonts.value) }
}
