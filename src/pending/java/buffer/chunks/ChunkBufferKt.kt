package buffer.chunks

import Td.ChunkSource
import Td.ChunkWriter

import java.nio.ByteBuffer

internal val EMPTY_BYTES: ByteArray = ByteArray(0)

internal fun ChunkWriter.appendCompacted(current: ChunkBuffer) {
    // The writer's own buffer is never compacted into itself.
    if (current === this) return

    // A chunk with no readable bytes is appended as is.
    if (current.writePosition <= current.readPosition) {
        appendChunk(current)
        return
    }

    // Fewer than 8 bytes of end gap: try to shift bytes into the next chunk's start gap. E.g.
    // capacity 100, limit 95, 10 readable bytes gives toWrite = min(10, 3) = 3.
    if (current.capacity - current.limit < 8) {
        // With no next chunk, current is released and nothing else happens.
        val chunk = current.next ?: run {
            releaseChunk(current)
            return
        }

        val requiredRemaining = current.writePosition - current.readPosition
        // Move no more than what brings the end gap of the current chunk up to 8 bytes
        val toWrite = minOf(requiredRemaining, 8 - (current.capacity - current.limit))
        // If the next chunk's start gap cannot hold toWrite bytes, current is released instead.
        if (chunk.startGap < toWrite) {
            releaseChunk(current)
            return
        }

        chunk.moveStart(chunk.readPosition - toWrite)
        if (requiredRemaining > toWrite) {
            // Only part moved: current keeps the rest and its limit opens to full capacity.
            current.limit = current.capacity
            writePosition = current.writePosition
            byteCount += toWrite
        } else {
            // All bytes moved: the next chunk is pushed, byteCount adjusted, and current released
            // and reset to the pool.
            pushChunk(chunk)
            byteCount -= chunk.writePosition - chunk.readPosition - toWrite
            current.release()
            current.reset(pool)
        }
    } else {
        // Enough end gap: only the read position is taken over from current.
        readPosition = current.readPosition
    }
}
/**
 * Encodes the chars of [text] from [startIndex] up to [endIndex] as UTF-8 into this buffer,
 * writing from [dstOffset] up to [dstLimit]. At most 65535 chars are read and the limit is capped at 65535.
 *
 * @param text the chars to encode
 * @param startIndex first char index in [text]
 * @param endIndex end char index (exclusive) in [text]
 * @param dstOffset first byte position in this buffer
 * @param dstLimit byte position in this buffer where writing stops
 * @return the number of chars read in the most significant 16 bits and the number of bytes written in the least significant 16 bits
 */
 fun ByteBuffer.encodeUTF8(
    text: CharSequence,
    startIndex: Int,
    endIndex: Int,
    dstOffset: Int,
    dstLimit: Int
): Int {
    // Caps input at 65535 chars so the count fits the upper 16 bits of the result; e.g. startIndex
    // 10, endIndex 100000 gives end 65545.
    val end = minOf(endIndex, startIndex + 65535)
    // The byte limit is capped at 65535 for the same reason.
    val lim = if (dstLimit > 65535) 65535 else dstLimit
    var ix = startIndex
    var position = dstOffset

    while (position < lim && ix < end) {
        // ASCII path: one byte per char while the char is below 0x80.
        val ch = text[ix].code and 0xffff
        if ((ch and 0xff80) == 0x0) {
            this.put(position++, ch.toByte())
            ix++
            continue
        }

        // General path while at least 4 bytes remain, so any code point fits
        val fastLimit = lim - 3
        // fastLimit - position > 0 means at least 4 bytes remain.
        while (fastLimit - position > 0 && ix < end) {
            var c1 = text[ix++].code
            if (c1.toChar().isHighSurrogate()) {
                // A surrogate pair combines into one code point, e.g. 0xD83D, 0xDE00 gives
                // 0x1F600; an unpaired high surrogate becomes 63, the '?' char.
                c1 = if (ix != end && text[ix].isLowSurrogate()) {
                    ((c1 - 55232) shl 10) or (text[ix++].code - 56320)
                } else {
                    63
                }
            }

            val utf8SequenceByteSize = when (c1) {
                in 0x0..0x7f -> {
                    this.put(position, c1.toByte())
                    1
                }
                in 0x80..0x7ff -> {
                    this.put(position, (c1 shr 6 and 31 or 192).toByte())
                    this.put(position + 1, (c1 and 63 or 128).toByte())
                    2
                }
                in 0x800..0xffff -> {
                    this.put(position, (c1 shr 12 and 15 or 224).toByte())
                    this.put(position + 1, (c1 shr 6 and 63 or 128).toByte())
                    this.put(position + 2, (c1 and 63 or 128).toByte())
                    3
                }
                in 0x10000..0x10ffff -> {
                    this.put(position, (c1 shr 18 and 7 or 240).toByte())
                    this.put(position + 1, (c1 shr 12 and 63 or 128).toByte())
                    this.put(position + 2, (c1 shr 6 and 63 or 128).toByte())
                    this.put(position + 3, (c1 and 63 or 128).toByte())
                    4
                }
                else -> throwMalformedCodePoint(c1)
            }

            position += utf8SequenceByteSize
        }

        // Close to the limit: write a code point only if all of its bytes fit
        if (position == fastLimit) {
            while (true) {
                val remaining = lim - position
                if (remaining <= 0 || ix >= end) break

                var c1 = text[ix++].code
                if (c1.toChar().isHighSurrogate()) {
                    c1 = if (ix != end && text[ix].isLowSurrogate()) {
                        ((c1 - 55232) shl 10) or (text[ix++].code - 56320)
                    } else {
                        63
                    }
                }

                val requiredSize = when (c1) {
                    in 0x0..0x7f -> 1
                    in 0x80..0x7ff -> 2
                    in 0x800..0xffff -> 3
                    in 0x10000..0x10ffff -> 4
                    else -> throwMalformedCodePoint(c1)
                }

                // Stops rather than write a partial sequence that would not fit.
                if (requiredSize > remaining) {
                    ix -= if (requiredSize == 4) 2 else 1
                    break
                }

                position += when (c1) {
                    in 0x0..0x7f -> {
                        this.put(position, c1.toByte())
                        1
                    }
                    in 0x80..0x7ff -> {
                        this.put(position, (c1 shr 6 and 31 or 192).toByte())
                        this.put(position + 1, (c1 and 63 or 128).toByte())
                        2
                    }
                    in 0x800..0xffff -> {
                        this.put(position, (c1 shr 12 and 15 or 224).toByte())
                        this.put(position + 1, (c1 shr 6 and 63 or 128).toByte())
                        this.put(position + 2, (c1 and 63 or 128).toByte())
                        3
                    }
                    in 0x10000..0x10ffff -> {
                        this.put(position, (c1 shr 18 and 7 or 240).toByte())
                        this.put(position + 1, (c1 shr 12 and 63 or 128).toByte())
                        this.put(position + 2, (c1 shr 6 and 63 or 128).toByte())
                        this.put(position + 3, (c1 and 63 or 128).toByte())
                        4
                    }
                    else -> throwMalformedCodePoint(c1)
                }
            }
        }

        // Chars read go in the high 16 bits, bytes written in the low 16; e.g. 3 chars, 5 bytes
        // gives 0x00030005.
        return ((ix - startIndex) and 65535 shl 16) or ((position - dstOffset) and 65535)
    }

    // Reached when the ASCII loop alone used up the input or the limit.
    return ((ix - startIndex) and 65535 shl 16) or ((position - dstOffset) and 65535)
}
/**
 * Always throws; the Nothing return type lets callers use it as an expression.
 */
@Suppress("NOTHING_TO_INLINE")
internal fun checkIntRange(value: Long, name: String): Nothing {
    throw IllegalArgumentException("Long value $value of $name doesn't fit into 32-bit integer")
}

internal fun throwMalformedCodePoint(c1: Int): Nothing {
    throw IllegalArgumentException("Malformed code-point $c1 found")
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun ChunkWriter.ensureChunk(min: Int): ChunkBuffer = prepareChunk(min, tailChunk)

@Suppress("NOTHING_TO_INLINE")
internal inline fun ChunkWriter.nextChunk(current: ChunkBuffer): ChunkBuffer? = when {
    // For the writer's own buffer, null only when it holds nothing: equal positions and byteCount
    // 0.
    current === this -> {if (readPosition == writePosition && byteCount == 0L) null else this as ChunkBuffer}
    else -> appendChunk(current)
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun ChunkSource.requestChunk(minSize: Int, current: ChunkBuffer?): ChunkBuffer? {
    // A non-null current is discarded before a new chunk is taken.
    if (current !== null) {
        discard()
    }
    return takeChunk(minSize)
}
