package app.viewer

import app.mvi.Action
import dialogs.ClosePopup
import document.PageSelectionEvent

/**
 * The viewer's actions: what the screen dispatches, what its epics answer with, and the one-off
 * effects the screen collects.
 */
interface ViewerAction : Action {
    /**
     * The screen opened on its params' page (or the first): a page selection, which the store's
     * reducer (ViewModelFactoryProvider 26) takes as the page in view.
     */
    class Opened(pageIndex: Int) : PageSelectionEvent(pageIndex), ViewerAction
    data object EditDocumentClick : ViewerAction
    data object RearrangeClick : ViewerAction
    data object ContextMenuClick : ViewerAction
    /** A signature tapped on a page, or null for the sign button. */
    data class SignClick(val signatureId: String?) : ViewerAction
    /** A text tapped on a page, or null for the add-text button. */
    data class AddTextClick(val textId: String?) : ViewerAction
    data object RecognizeTextClick : ViewerAction
    /** The subscription allows it (or was just bought): the text recognizer opens. */
    data object OpenTextRecognizer : ViewerAction
    /** The subscription could not be read. */
    data object SubscriptionCheckFailed : ViewerAction

    object Paywall {
        object ReturnToHost {
            /** No subscription: the paywall opens and answers under "paywall_result". */
            data object OnPaid : ViewerAction
        }
    }

    sealed interface Effect : ViewerAction {
        data class ScrollToPage(val pageIndex: Int) : Effect
        data object ShowToast : Effect
    }

    companion object {
        /** The menu sheet's dismissal: the store's reducer (ViewModelFactoryProvider 26) closes it on ClosePopup. */
        val HideMenuBottomSheet = ClosePopup
    }
}
