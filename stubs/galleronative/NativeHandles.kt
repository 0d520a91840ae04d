// Stand-in for the scanning SDK's native library (see README "Stand-ins"): hands out the non-zero
// handles that the engines' ctor() must return.
package galleronative

import java.util.concurrent.atomic.AtomicLong

internal object NativeHandles {
    private val counter = AtomicLong(0x1000)
    fun next(): Long = counter.incrementAndGet()
}
