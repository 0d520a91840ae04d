/*
 * Action carrying the settled id of the signature to edit.
 */
package app.signature3

import app.mvi.Action

class EditSignatureAction(val settledSignatureId: String) : Action
