/*
 * Action carrying an optional signature string, where null is allowed.
 */
package app.viewer

import app.mvi.Action

data class OpenSignatureAction(val signature: String?) : Action
