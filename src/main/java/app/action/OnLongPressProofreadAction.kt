package app.action

import app.mvi.Action

/** A long press on the proofread button; reported to analytics with the current mode. */
data object OnLongPressProofreadAction : Action
