package app.di4

import app.actions.EmailAuthState
import app.actions.InitEmailValueAction
import app.actions.InputState
import app.actions.SetEmailValueAction
import app.actions.SetSignInErrorAction
import app.actions.TokenKind
import app.mvi.Action
import com.quarinix.feature.paywall.api.entity.PaywallSubsPurchaseResult
import com.quarinix.feature.paywall.api.entity.PaywallSubsRestoreResult
import paywall.state.ConfigMode
import paywall.state.EmptyResult
import paywall.state.ErrorState
import paywall.state.PaywallState
import paywall.state.PlansLoaded
import paywall.state.PurchaseError
import paywall.state.PurchaseResultState
import paywall.state.RestoreResultState
import paywallstate.AllowBackAction
import paywallstate.ClearPurchaseResultAction
import paywallstate.ClearStateAction
import paywallstate.ResetPaywallAction
import paywallstate.RestoreStartedAction
import paywallstate.SelectPlanAction
import paywallstate.ShowErrorAction

/**
 * Store reducers moved out of ViewModelFactoryProvider (still pending), whose kinds call them:
 * kind 25 is [paywall], kind 28 is [emailAuth].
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

    fun paywall(state: PaywallState, action: Action): PaywallState {
            // For buyingState, a purchase result that is not an error clears it to null, the same
            // as ClearStateAction. ClearPurchaseResultAction sets EmptyResult instead, which is
            // distinct from null.
            // ResetPaywallAction puts the paywall back in progress with no plans and no error.
            // PlansLoaded or ShowErrorAction ends the progress.
        return state.copy(
                isInProgress = when (action) {
                    is PlansLoaded -> false
                    is ResetPaywallAction -> true
                    is ShowErrorAction -> false
                    else -> state.isInProgress
                },
                isBackAllowed = when (action) {
                    is AllowBackAction -> true
                    else -> state.isBackAllowed
                },
                errorState = when (action) {
                    is ShowErrorAction -> ErrorState(action.message, true)
                    is ResetPaywallAction -> null
                    else -> state.errorState
                },
                plans = when (action) {
                    is PlansLoaded -> action.plans
                    is ResetPaywallAction -> emptyList()
                    else -> state.plans
                },
                selectedPlanIndex = when (action) {
                    is SelectPlanAction -> action.index
                    else -> state.selectedPlanIndex
                },
                buyingState = when (action) {
                    is ClearPurchaseResultAction -> EmptyResult
                    is PurchaseResultState -> when (val result = action.result) {
                        is PaywallSubsPurchaseResult.Error -> PurchaseError(result)
                        else -> null
                    }
                    is ClearStateAction -> null
                    else -> state.buyingState
                },
                restoringPurchaseState = when (action) {
                    is RestoreStartedAction -> ConfigMode.InProgress
                    is RestoreResultState -> when (action.result) {
                        // This when has no else. A new restore result value makes it
                        // non-exhaustive, and the build fails until it is mapped here.
                        PaywallSubsRestoreResult.Ok -> null
                        PaywallSubsRestoreResult.Error -> ConfigMode.UnknownError
                        PaywallSubsRestoreResult.NoActivePurchase -> ConfigMode.NoPurchasesError
                        PaywallSubsRestoreResult.NoConnection -> ConfigMode.NoConnection
                    }
                    is ClearStateAction -> null
                    else -> state.restoringPurchaseState
                }
            )
    }
}
