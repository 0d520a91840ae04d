@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.screens

import constraintlayout.DesignInfoSemantics
import androidx.constraintlayout.compose.Measurer
import semantics.SemanticsReceiver

/** Applies the measurer's design information to a semantics receiver. */
internal class ModifierCallback(
    val refs: Measurer,
    val arity: Int,
) : Function1<SemanticsReceiver, Unit> {
    /**
     * Holds no state of its own; every call passes the same measurer on.
     */
    override fun invoke(m: SemanticsReceiver) {
        DesignInfoSemantics.provideDesignInfo(m, refs)
    }
}
