/*
 * Action carrying the id of the signature to put.
 */
package app.signature3

import app.mvi.Action

class PutSignatureAction(val signatureId: String) : Action
