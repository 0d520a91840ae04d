/*
 * Semantics callback: each invoke passes its receiver and the Measurer captured at construction to
 * DesignInfoSemantics.provideDesignInfo, returning Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.screens

import constraintlayout.DesignInfoSemantics
import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
/** Applies the measurer's design information to a semantics receiver. */
internal class ModifierCallback(
    val refs: Measurer,
    val arity: Int,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(m: SemanticsPropertyReceiver) {
        DesignInfoSemantics.provideDesignInfo(m, refs)
    }
}
