@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package constraintlayout

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.designInfoProvider

// ConstraintLayout-compose's classes under the names the compiled ConstraintLayout lambdas give
// them (the inline `ConstraintLayout`'s inline-DSL constraint set, design info).

internal typealias ConstraintSet = androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/** The static form of the `designInfoProvider` semantics property. */
object DesignInfoSemantics {
    fun provideDesignInfo(receiver: SemanticsPropertyReceiver, provider: DesignInfoProvider) {
        receiver.designInfoProvider = provider
    }
}
