package events

import app.mvi.Action

/**
 * Asks the user to confirm leaving a scan that already has pages.
 */
object ConfirmExitEvent : Action
