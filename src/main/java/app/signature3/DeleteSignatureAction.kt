/*
 * Action carrying the id of the signature to delete.
 */
package app.signature3

import app.mvi.Action

class DeleteSignatureAction(val signatureId: String) : Action
