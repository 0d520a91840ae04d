/*
 * Copies a byte range between ByteBuffers. When both buffers expose writable backing arrays it
 * uses a direct array copy; otherwise it uses a buffer-to-buffer put.
 */
package util.nio

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

object ByteBufferUtils {

    val EMPTY: ByteBuffer = ByteBuffer.allocate(0).order(ByteOrder.BIG_ENDIAN)

    fun copyBytes(
        from: ByteBuffer,
        to: ByteBuffer,
        sourceOffset: Int,
        length: Int,
        destOffset: Int
    ) {
        if (from.hasArray() && to.hasArray() && !from.isReadOnly && !to.isReadOnly) {
            val fromArray = from.array()
            // Offsets are relative to each buffer's start, so arrayOffset is added to reach the
            // array index: arrayOffset 4 and sourceOffset 10 read from index 14.
            val fromOffset = from.arrayOffset() + sourceOffset
            val toArray = to.array()
            val toOffset = to.arrayOffset() + destOffset
            System.arraycopy(fromArray, fromOffset, toArray, toOffset, length)

        } else {
            // Called through Buffer so the call also resolves on runtimes without the ByteBuffer overloads
            val src = from.duplicate().apply {
                (this as Buffer).position(sourceOffset)
                (this as Buffer).limit(sourceOffset + length)
            }
            // Duplicates leave the callers' position and limit untouched.
            val dst = to.duplicate().apply {
                (this as Buffer).position(destOffset)
            }
            // The put copies exactly length bytes because src's limit ends the range, and it
            // throws if dst has too little room left.
            dst.put(src)
        }
    }

}
