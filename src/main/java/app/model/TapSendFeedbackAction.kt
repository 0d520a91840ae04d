package app.model

import app.mvi.Action

/**
 * The user chose to tell the support what to improve (after a lower rating).
 */
object TapSendFeedbackAction : Action
