/*
 * Action carrying the email as a plain String, not a TextFieldValue.
 */
package app.actions

import app.mvi.Action

data class InitEmailValueAction(val email: String) : Action
