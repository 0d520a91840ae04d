package androidx.lifecycle

// Minified androidx.lifecycle names in the first commit's compiled code.

/** A view model's saved state. */
typealias d0_2 = SavedStateHandle
