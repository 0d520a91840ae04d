package semantics

/** Compose's semantics receiver under the name the compiled ConstraintLayout lambdas give it. */
typealias SemanticsReceiver = androidx.compose.ui.semantics.SemanticsPropertyReceiver
