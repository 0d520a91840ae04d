/*
 * Zero-argument action chosen by mode. Mode 0 wraps a ByteArray as a BytePacket over a
 * SingleBufferPool whose release does nothing, and mode 1 copies a BytePacket. Any other mode
 * closes the BytePacket and returns Unit.
 */
package app.channel

import bytes.BytePacket
import bytes.SingleBufferPool
import chunks.PooledChunk
import java.nio.ByteBuffer
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DeferredBufferAction(
    private val input: Any,
    private val mode: Int
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                val bytes = input as ByteArray
                val buffer = ByteBuffer.wrap(bytes, 0, bytes.size)
                val pool = SingleBufferPool(buffer, NoOpBufferRelease(1))
                val node = pool.borrow() as PooledChunk
                // Marks the whole array as readable by reading from 0 and treating every byte up
                // to capacity as written.
                node.startGap = 0
                node.readPosition = 0
                node.writePosition = node.capacity
                // Total readable bytes across the chunk chain.
                var remaining = 0L
                var current: PooledChunk? = node
                // For a lone chunk over a 10-byte array, remaining ends as 10 - 0 = 10.
                while (current != null) {
                    remaining += current.writePosition - current.readPosition
                    current = current.next()
                }
                val packet = BytePacket(node, remaining, pool)
                packet
            }
            1 -> (input as BytePacket).copy()
            else -> {
                (input as BytePacket).close()
                Unit
            }
        }
    }
}
