/*
 * Parcelable state holding the email input, a signed flag and an optional error.
 */
package app.actions

import app.flow6.Shareable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EmailAuthState(
    val email: InputState,
    val isSigned: Boolean,
    val error: TokenKind?,
) : Shareable
