/*
 * Wraps a one-argument function and uses kind to pick how the argument is converted before it is
 * passed on.
 */
package page.layout

import android.view.MotionEvent

import kotlin.reflect.jvm.internal.impl.types.KotlinType

class TouchActionHandler(
    @JvmField val delegate: Function1<Any?, Any?>,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val e = p1 as MotionEvent
                // reports whether the finger is down or moving
                delegate.invoke(e.action == 0 || e.action == 2)
                // Kind 0 answers true for every motion event, whatever the delegate returns.
                true
            }
            else -> delegate.invoke(p1 as KotlinType).toString()
        }
}
