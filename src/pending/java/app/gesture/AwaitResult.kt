/*
 * Awaits h1_2.e for focusResult with h_2.Main. On a non-null p_2 it calls a(), hands
 * settleFlag(sink) to coroutineScope.A and passes its c to onResolved. Otherwise it hands
 * clearFlag(sink) to coroutineScope.A and passes the c of resultRef's element to onFailed.
 */
package app.gesture

import e1.c_2
import l0.d0_2
import l0.h1_2
import r1.B_2
import r1.h_2
import r1.p_2
import yh.A
import kotlinx.coroutines.CoroutineScope as G_2
import kotlin.jvm.internal.Ref

suspend fun awaitResult(
    coroutineScope: G_2,
    onResolved: (c_2) -> Unit,
    onFailed: ((c_2) -> Unit)?,
    resultRef: Ref.ObjectRef<p_2>,
    sink: d0_2<*>,
    focusResult: B_2
): Unit? {
    val settled = h1_2.e(focusResult, h_2.Main) as p_2?
    return when {
        settled != null -> {
            settled.a()
            coroutineScope.A(
                block = { settleFlag(sink) },
            )
            onResolved(settled.c)
        }
        else -> {
            coroutineScope.A(
                block = { clearFlag(sink) },
            )
            // The result is null when onFailed is null.
            onFailed?.invoke(resultRef.element.c)
        }
    }
}
