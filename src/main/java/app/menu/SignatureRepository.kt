package app.menu

import app.signature.SignatureState

/**
 * Maps the signature store's state to the pad's screen state.
 */
class SignatureRepository {
    fun map(state: SignatureState): SignatureScreenState =
        SignatureScreenState(state.strokeWidth, state.strokeColor)
}
