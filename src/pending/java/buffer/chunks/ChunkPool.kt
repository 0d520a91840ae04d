/*
 * Every method branches on poolIndex, and close does nothing for any index, so the pool holds no
 * resources to free.
 */
package buffer.chunks

import io.ktor.utils.io.internal.f_2
import io.ktor.utils.io.internal.i_2

import io.pool.ResourcePool

import java.nio.ByteBuffer

// Pool index 0 hands out ChunkBuffer.Empty, any other index direct byte buffers
class ChunkPool(
    private val poolIndex: Int
) : ResourcePool<Any> {
    override fun close() {
        when (poolIndex) {
            0 -> Unit
            else -> Unit
        }
    }

    override fun borrow(): Any =  when (poolIndex) {
        0 -> ChunkBuffer.Empty
        else -> i_2(ByteBuffer.allocateDirect(f_2.a))
    }

    override fun recycle(instance: Any) = when (poolIndex) {
        // For index 0, recycling anything but ChunkBuffer.Empty throws IllegalArgumentException.
        // Other indices drop the instance without reuse, so each borrow allocates a new direct
        // buffer.
        0 -> require(instance === ChunkBuffer.Empty) { "Only ChunkBuffer.Empty instance could be recycled." }
        else -> Unit
    }

}
