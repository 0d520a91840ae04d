/*
 * Wraps a chain of ChunkBuffers as a sealed packet and can copy that chain into a new packet that
 * keeps the same remaining count and pool.
 */
package packet

import buffer.chunks.ChunkBuffer
import io.pool.ResourcePool

class CachedProductsRepository(
	head: ChunkBuffer,
	remainingKnown: Long,
	pool: ResourcePool<ChunkBuffer>
) : ChunkWriter(head, remainingKnown, pool) {

	init {
		if (!sealed) {
			sealed = true
		}
	}

	override fun toString(): String {
		return "ByteReadPacket[${hashCode()}]"
	}

	/**
	 * Creates an independent copy of buffered bytes of this instance.
	 */
	public fun copy(): CachedProductsRepository {
		// Copies each chunk in order, linking every copy after the previous one so the new chain
		// mirrors the original.
		val headCopy = head.copyChunk()

		var current = headCopy
		var chunk = head.next
		while (chunk != null) {
			val copy = chunk.copyChunk()
			current.setNext(copy)
			current = copy
			chunk = chunk.next
		}

		return CachedProductsRepository(headCopy, remaining, pool)
	}

	public companion object {
		@JvmField
		val EMPTY = CachedProductsRepository(ChunkBuffer.Empty, 0L, ChunkBuffer.Pool)
	}
}
