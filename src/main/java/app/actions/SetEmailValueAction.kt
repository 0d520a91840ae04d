/*
 * Action carrying the full editor value of the email field, including selection.
 */
package app.actions

import androidx.compose.ui.text.input.TextFieldValue
import app.mvi.Action

data class SetEmailValueAction(val email: TextFieldValue) : Action
