/*
 * In a loop, takes a block with y(4096L) inside use and hands it to V on output1 and then on
 * output2. Any Throwable outside a block reaches b on both outputs, and finally always closes
 * both.
 */
package app.coroutine

import app.support.closeChannel
import io.ktor.utils.io.n_2

public suspend fun n_2.channelPipe(
    output1: n_2,
    output2: n_2
) {
    try {
        // Keep copying while the source is open and at least one output still accepts data
        while (!p() && (!output1.q() || !output2.q())) {
            this.y(4096L).use {
                try {
                    output1.V(it.u())
                    output2.V(it.u())
                } catch (cause: Throwable) {
                    // A failure in either write also reaches b on the receiver, and the loop then
                    // continues.
                    this.b(cause)
                    output1.b(cause)
                    output2.b(cause)
                }
            }
        }
        o()?.let { throw it }
    } catch (cause: Throwable) {
        output1.b(cause)
        output2.b(cause)
    } finally {
        output1.closeChannel()
        output2.closeChannel()
    }
}
