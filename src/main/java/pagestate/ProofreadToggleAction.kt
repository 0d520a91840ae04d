package pagestate

import app.mvi.Action

/** Turns proofreading (the page shown under the text) on or off. */
data object ProofreadToggleAction : Action
