/*
 * Copies all bytes from a ByteInput into a channel. A BytePacket is handed over whole in a single
 * V call. Any other input is drained in a loop. Each pass gets a writable buffer, from the
 * channel's write session or else a pooled chunk. It then reads what the input has available into
 * that buffer, commits the count and completes the write even if reading throws.
 */
package app.channel

import bytes.BufferView
import bytes.ByteInput
import bytes.BytePacket
import bytes.ChunkPools
import chunks.PooledChunk
import common.readAvailable
import common.resetToBuffer
import common.wrapChunk
import io.ktor.utils.io.C_2
import io.ktor.utils.io.n_2
import io.ktor.utils.io.v_2
import java.nio.ByteBuffer
import shared.awaitWriteSpace
import shared.completeWriting

object ByteChannelCopier {

    val CRLF = "\r\n".toByteArray()

    suspend fun copyTo(input: ByteInput, channel: v_2) {
        // A whole packet is handed to the channel in one go.
        if (input is BytePacket) {
            (channel as n_2).V(input)
            return
        }
        while (!input.isExhausted()) {
            // Use the channel's write session when it has one.
            val session = if (channel is C_2) {
                // Rebinds the channel's current session to its owner, then fetches a fresh write
                // buffer and wraps it as the session's chunk, with the capacity taken from the
                // same source.
                val current = (channel as n_2).g
                val owner = current.channel as n_2
                current.channel = owner
                current.writeBuffer = owner.I()
                val chunk = wrapChunk((current.channel as n_2).j().a, null)
                current.chunk = chunk
                resetToBuffer(chunk, current.writeBuffer as ByteBuffer)
                current.capacity = (current.channel as n_2).j().b
                current
            } else null
            val requested: Any? = if (session != null) {
                // request(1) asks for room for at least one byte; a null result suspends in
                // awaitWriteSpace until space appears.
                session.request(1) ?: awaitWriteSpace(session, 1)
            } else {
                // Without a session, write into a chunk borrowed from the pool.
                val chunk = ChunkPools.pool.borrow() as PooledChunk
                chunk.resetForWrite(chunk.capacity - chunk.startGap)
                chunk.reserveEndGap()
                chunk
            }
            // A null buffer falls back to the empty chunk, so the read below has no space to fill.
            val buffer = requested as BufferView? ?: PooledChunk.EMPTY
            var written = 0
            try {
                // Reads at most limit minus writePosition bytes; for example, position 4 and limit
                // 16 allow up to 12.
                written = readAvailable(
                    input,
                    buffer.memory,
                    buffer.writePosition.toLong(),
                    buffer.limit - buffer.writePosition.toLong()
                ).toInt()
                buffer.commitWritten(written)
            } finally {
                // Runs on failure too, so the channel always learns the count, zero if reading
                // threw before written was set.
                completeWriting(channel, buffer, written)
            }
        }
    }
}
