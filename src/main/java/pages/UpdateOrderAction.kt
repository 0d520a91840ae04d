package pages

import app.mvi.Action

/**
 * Action carrying page ids as a mutable ArrayList of strings.
 */
data class UpdateOrderAction(val ids: ArrayList<String>) : Action
