package state

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2

/**
 * The home screen's store: [MainState] reduced by [reduce], with the home features (scanner home,
 * paywall, document analytics) as its epics.
 */
class MainViewModel(
    scope: ExecutionScope,
    reducer: Function2<MainState, Action, Any?>,
    middlewares: List<EpicMiddleware>,
) : Store2<MainState>(scope, reducer, middlewares) {

    companion object {
        /**
         * The main store's reducer (app.di4.ViewModelFactoryProvider kind 24): each flag changes
         * only on its own show and hide actions and keeps its value on any other action.
         */
        val reduce: Function2<MainState, Action, MainState> = { state, action ->
            state.copy(
                isAddMenuVisible = when (action) {
                    MainAction.ShowAddMenu -> true
                    MainAction.HideAddMenu -> false
                    else -> state.isAddMenuVisible
                },
                isCheckingSubscription = when (action) {
                    is CheckingSubscriptionAction -> true
                    is SubscriptionCheckedAction -> false
                    else -> state.isCheckingSubscription
                },
                isAnalyticConsentDialogVisible = when (action) {
                    MainAction.ShowAnalyticConsent -> true
                    is HideAnalyticConsentAction -> false
                    else -> state.isAnalyticConsentDialogVisible
                }
            )
        }
    }
}
