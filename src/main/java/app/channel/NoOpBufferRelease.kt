/*
 * Buffer-release callback that ignores the ByteBuffer it gets; DeferredBufferAction passes one to
 * SingleBufferPool.
 */
package app.channel

import java.nio.ByteBuffer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class NoOpBufferRelease(arity: Int) : Lambda<Unit>(arity), Function1<ByteBuffer, Unit> {
    override fun invoke(it: ByteBuffer) {
        // no-op
    }
}
