/*
 * Runs action with sink as its receiver and the c of change as its argument.
 */
package app.gesture

import e1.c_2
import l0.d0_2
import r1.p_2

suspend fun invokeRequestAction(action: suspend d0_2<*>.(c_2) -> Unit, sink: d0_2<*>, change: p_2) {
    action(sink, change.c)
}
