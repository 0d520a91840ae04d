/*
 * Internal data-class action carrying a non-null email string, with no format check here.
 */
package app.settings2

import app.mvi.Action

internal data class UpdateBoundEmailAction(
    val email: String,
) : Action
