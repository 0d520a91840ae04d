package authui

import app.actions.InputState

/**
 * What the e-mail sign-in screen shows: the input, the error text (null for none), whether the
 * input looks like an e-mail (the continue button) and whether the state was signed in from a
 * bound e-mail.
 */
data class EmailAuthStateHolder(
    val input: InputState,
    val errorText: String?,
    val isValid: Boolean,
    val isSigned: Boolean,
)
