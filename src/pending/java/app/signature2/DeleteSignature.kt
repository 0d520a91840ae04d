/*
 * Control action naming, by id, the signature chosen for deletion; it shows the signature list
 * panel.
 */
package app.signature2

import app.util2.ControlAction

data class DeleteSignature(val signatureId: String) : ControlAction()
