package app.pagestate

import android.os.Parcelable

/**
 * Whether the recognized page can be shown for proofreading: [NoPage] until the page is loaded,
 * then a [LayeredPageState] (disabled or enabled).
 */
sealed class ProofreadModeState : Parcelable

/** The loaded page, with proofreading off ([DisabledPage]) or on ([EnabledPage]). */
sealed class LayeredPageState : ProofreadModeState()

/** A state the proofread mode is read from in analytics: the page mode alone. */
typealias PageState = ProofreadModeState
