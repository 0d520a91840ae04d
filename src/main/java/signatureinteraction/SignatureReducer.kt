package signatureinteraction

import app.mvi.Action
import app.signature.SetStrokeColorAction
import app.signature.SignatureState
import signature.SetStrokeWidthAction

/**
 * The signature store's reducer: a width or colour action replaces that one field, any other action
 * keeps the state.
 */
fun reduceSignature(state: SignatureState, action: Action): SignatureState =
    state.copy(
        strokeWidth = when (action) {
            is SetStrokeWidthAction -> action.width
            else -> state.strokeWidth
        },
        strokeColor = when (action) {
            is SetStrokeColorAction -> action.color
            else -> state.strokeColor
        }
    )
