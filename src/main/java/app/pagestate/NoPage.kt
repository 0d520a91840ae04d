package app.pagestate

import kotlinx.parcelize.Parcelize

/**
 * No page loaded yet, so proofreading cannot be toggled.
 */
@Parcelize
data object NoPage : ProofreadModeState()
