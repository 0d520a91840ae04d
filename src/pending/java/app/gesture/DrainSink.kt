/*
 * Suspends on sink.a() and returns when that call completes.
 */
package app.gesture

import l0.d0_2

suspend fun drainSink(sink: d0_2<*>) {
    sink.a()
}
