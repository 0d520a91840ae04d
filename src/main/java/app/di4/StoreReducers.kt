package app.di4

import app.actions.EmailAuthState
import app.actions.InitEmailValueAction
import app.actions.InputState
import app.actions.SetEmailValueAction
import app.actions.SetSignInErrorAction
import app.actions.TokenKind
import app.mvi.Action

/**
 * Store reducers moved out of ViewModelFactoryProvider (still pending), whose kinds call them:
 * kind 28 is [emailAuth].
 */
internal object StoreReducers {

    fun emailAuth(state: EmailAuthState, action: Action): EmailAuthState =
            // isSigned is set only from InitEmailValueAction. matches needs the whole string to
            // fit, so "a@b" is signed, while "a b@c" and "@b" are not. SetSignInErrorAction always
            // sets AccountNotFound, and nothing in this reducer clears the error.
            state.copy(
                isSigned = when (action) {
                    is InitEmailValueAction -> action.email.matches(Regex("^\\S+@\\S+"))
                    else -> state.isSigned
                },
                email = when (action) {
                    is InitEmailValueAction -> InputState(action.email)
                    is SetEmailValueAction -> InputState(action.email.text, action.email)
                    else -> state.email
                },
                error = when (action) {
                    is SetSignInErrorAction -> TokenKind.AccountNotFound
                    else -> state.error
                }
            )
}
