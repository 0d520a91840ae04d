package app.model

import app.mvi.Action

/**
 * The user chose to rate the app in the store (after a top rating).
 */
object TapOpenStoreRateAction : Action
