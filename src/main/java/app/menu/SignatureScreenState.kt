/*
 * Immutable pair of stroke width and stroke color.
 */
package app.menu

import editor.model.SignatureColor

data class SignatureScreenState(
    val strokeWidth: Float,
    val strokeColor: SignatureColor,
)
