/*
 * Provides a one-argument callback that accepts a CameraRunnable and does nothing, shared through
 * the single instance h.
 */
package decoding

import app.document.stream.CameraRunnable
import kotlin.jvm.internal.Lambda

class UnitIgnoringLambda(arity: Int) : Lambda<Unit>(arity), (CameraRunnable) -> Unit{
        companion object {
            @JvmField
            public val h: UnitIgnoringLambda = UnitIgnoringLambda(1)
        }
    override fun invoke(p1: CameraRunnable):Unit {

    }
}
