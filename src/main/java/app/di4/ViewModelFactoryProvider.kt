/*
 * Maps an integer kind to one of many factories and reducers, so a single two-argument function
 * type can serve as Koin definitions and as store reducers. Definition kinds read the first
 * argument as a Koin Scope, resolve dependencies by type and ignore the second argument. Reducer
 * kinds cast the two arguments to a state and an Action and return the next state. The store kinds
 * (3, 7 and 13) build an ExecutionScope holding the initial state, a reducer and a list of
 * EpicMiddleware. Stores 3 and 7 get that reducer as another instance of this class whose kind
 * selects a reducer branch. The epics a store receives are fetched from the same scope and are
 * built by other definition kinds here.
 */
package app.di4

import android.content.Context
import android.os.Build
import androidx.lifecycle.d0_2
import app.actions.EmailAuthState
import app.actions.InitEmailValueAction
import app.actions.InputState
import app.actions.SetEmailValueAction
import app.actions.SetSignInErrorAction
import app.actions.TokenKind
import com.quarinix.domain.common.AccentThemeSetting
import com.quarinix.domain.common.sharing.CommonExportGateway
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.page.LayeredPage
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.domain.document.redux.documentNameEpic
import com.quarinix.feature.paywall.api.entity.PaywallSubsPurchaseResult
import com.quarinix.feature.paywall.api.entity.PaywallSubsRestoreResult
import com.quarinix.feature.signature.api.SignatureScreenParams
import com.quarinix.feature.signature.api.dependencies.NavPort
import com.quarinix.feature.textrecognizer.api.TextRecognizerScreenParams
import com.quarinix.feature.textrecognizer.api.dependencies.SharingNavPort
import com.quarinix.feature.textrecognizer.api.dependencies.TextRecognizerPort
import com.quarinix.feature.viewer.api.ViewerScreenParams
import com.quarinix.feature.viewer.api.dependencies.ViewerNavPort
import com.quarinix.feature.viewer.api.dependencies.ViewerSubsInfoPort
import com.quarinix.feature.webview.api.WebViewScreenParams
import coroutines.AppDispatchers
import dialogs.ClosePopup
import document.DocumentNameState
import document.ScrollState
import document.SimpleDeleteState
import state.ExecutionScope
import welronor.NavigationMiddleware
import app.importing.ExitRoute
import app.importing.HomeRoute
import app.importing.ImportFromState
import app.importing.RefreshRoute
import app.ui3.LayoutState
import layout.SetAllFormatsAction
import layout.SetFormatAction
import layout.SetLayoutAction
import layout.SetPagesAction
import menu.MenuViewModel
import app.mvi.Action
import app.mvi.EpicMiddleware
import navigation.EventDispatcher
import navigation.NavigationDispatcher
import onboarding.OnboardingPage
import onboardingflow.NextAction
import onboardingflow.OnboardingState
import onboardingflow.PreviousAction
import org.koin.core.scope.Scope
import page.layout.ViewerDependencies
import app.pagestate.DisabledPage
import app.pagestate.EnabledPage
import pagestate.ErrorOccurredAction
import app.pagestate.LayeredPageAction
import pagestate.ProcessingStartedAction
import pagestate.ProofreadIdle
import pagestate.ProofreadToggleAction
import app.pagestate.TextAction
import app.pagestate.TextRecognizerState
import pagestate.TextRecognizerStore
import paywallstate.AllowBackAction
import paywallstate.ClearPurchaseResultAction
import paywallstate.ClearStateAction
import paywall.state.ConfigMode
import paywall.state.EmptyResult
import paywall.state.ErrorState
import paywall.state.PaywallState
import paywall.state.PlansLoaded
import paywall.state.PurchaseError
import paywall.state.PurchaseResultState
import paywallstate.ResetPaywallAction
import paywall.state.RestoreResultState
import paywallstate.RestoreStartedAction
import paywallstate.SelectPlanAction
import paywallstate.ShowErrorAction
import app.flow.emit.TextRecognizerEffects
import app.reducers.PageStatus
import reducers.ReducerStore
import app.reducers.StateReducer
import app.reducers.WebViewState
import settings.MoveToPurchaseRestoreAction
import app.settings2.RestorePurchasesResultAction
import app.settings2.SelectStartScreenSettingAction
import app.settings2.SelectThemeSettingAction
import app.settings2.SetAnalyticSettingAction
import app.settings2.SetAnalyticValueAction
import app.settings2.SetHasUnreadMessagesAction
import settings.SettingsPopupAction
import app.settings2.SettingsState
import app.settings2.ShowStartScreenSheetAction
import app.settings2.UpdateAccentThemeSettingAction
import app.settings2.UpdateAnalyticSettingAction
import app.settings2.UpdateAppInfoAction
import app.settings2.UpdateBoundEmailAction
import app.settings2.UpdateStartScreenSettingAction
import app.settings2.UpdateSubscriptionAction
import app.settings2.UpdateThemeSettingAction
import app.signature.SetStrokeColorAction
import signature.SetStrokeWidthAction
import app.signature.SignatureState
import signaturescreen.SignatureViewModel
import state.CheckingSubscriptionAction
import state.HideAnalyticConsentAction
import state.MainAction
import state.MainState
import state.SubscriptionCheckedAction
import app.support.ReducerUtils
import app.support.ViewModelFactory
import app.support.ViewModelSupport
import support.buildJson
import support.navigationEpic
import app.textrecognizer.TextRecognizerViewModel
import theme.ThemeProvider
import viewer.MenuOpenedAction
import app.viewer.PageSizes
import app.viewer.PagesLoaded
import app.viewer.ViewerSelector
import app.viewer.ViewerState
import viewer.ViewerStore
import app.viewer.effects.ViewerActor
import viewereffects.ViewerDocumentEpic
import app.viewer.effects.ViewerSubsEpic
import app.webview.WebViewScreenModel
import webview.viewmodel.WebViewViewModel

/**
 * Koin definitions and store reducers in one function object; [kind] selects which one runs.
 */
class ViewModelFactoryProvider(
    val kind: Int,
) : (Any, Any) -> Any {
    /**
     * The when is an expression, so the chosen branch's value is the result. A kind with no
     * matching branch falls to the last case, which ignores p1, casts p2 to LayeredPage and
     * returns its page id. Every cast throws ClassCastException when given the wrong type.
     */
    override fun invoke(p1: Any, p2: Any): Any = when (kind) {
        // Kind 0 ignores both arguments and needs no dependencies.
        0 -> MenuViewModel()
        1 -> {
            // Koin's get throws when the scope has no definition for the requested type, so each
            // dependency below must be declared in this scope or a linked one.
            val scope = p1 as Scope
            // The six dependencies are resolved in the constructor's parameter order.
            SignatureViewModel(
                scope.get<SignatureScreenParams>(),
                scope.get<SignatureGateway>(),
                scope.get<NavigationDispatcher>(),
                scope.get<EventDispatcher>(),
                scope.get<AppDispatchers>(),
                scope.get<NavPort>(),
            )
        }
        2 -> {
            val scope = p1 as Scope
            // The text recognizer model takes the screen parameters and a d0_2 from the same
            // scope.
            TextRecognizerViewModel(
                scope.get<TextRecognizerScreenParams>(),
                scope.get<d0_2>(),
            )
        }
        3 -> {
            val scope = p1 as Scope
            // The effects object is resolved before the store is built because the store's
            // middleware wraps it; kind 5 is the branch that constructs it.
            val textRecognizerEpic = scope.get<TextRecognizerEffects>()
            // The store starts from TextRecognizerState(true, false, "", ProofreadIdle). Its
            // reducer is ViewModelFactoryProvider(22), which casts to TextRecognizerState and
            // delegates to pagestate.reduceTextRecognizer. One EpicMiddleware runs the single
            // effects epic.
            TextRecognizerStore(
                ExecutionScope(TextRecognizerState(true, false, "", ProofreadIdle)),
                ViewModelFactoryProvider(22),
                listOf(EpicMiddleware(listOf(textRecognizerEpic))),
            )
        }
        4 -> {
            val scope = p1 as Scope
            // Theme handling needs only the Context from the scope.
            ThemeProvider(scope.get<Context>())
        }
        5 -> {
            val scope = p1 as Scope
            // All eleven collaborators of the text recognizer effects come from the scope,
            // including both dispatchers and the document gateways.
            TextRecognizerEffects(
                scope.get<TextRecognizerScreenParams>(),
                scope.get<TextRecognizerPort>(),
                scope.get<AppDispatchers>(),
                scope.get<Context>(),
                scope.get<CommonExportGateway>(),
                scope.get<SharingNavPort>(),
                scope.get<SettledSignatureGateway>(),
                scope.get<IxriDexGateway>(),
                scope.get<DocumentContentGatewayFactory>(),
                scope.get<EventDispatcher>(),
                scope.get<NavigationDispatcher>(),
            )
        }
        6 -> {
            val scope = p1 as Scope
            // The viewer model mirrors the text recognizer model: the screen parameters plus a
            // d0_2.
            ViewerViewModel(
                scope.get<ViewerScreenParams>(),
                scope.get<d0_2>(),
            )
        }
        7 -> {
            val scope = p1 as Scope
            // Every viewer store dependency is resolved up front. params also supplies the
            // documentId that picks which document's content gateway the name epic uses.
            val params = scope.get<ViewerScreenParams>()
            val documentContentGatewayFactory = scope.get<DocumentContentGatewayFactory>()
            val viewerEpic = scope.get<ViewerActor>()
            val checkSubscriptionEpic = scope.get<ViewerSubsEpic>()
            val documentEpic = scope.get<ViewerDocumentEpic>()
            val navigationDispatcher = scope.get<NavigationDispatcher>()
            val dispatchers = scope.get<AppDispatchers>()
            // The viewer starts empty: no pages, no page ratios, scroll position 0, delete state
            // false and no menu sheet. Kind 26 reduces it. One EpicMiddleware holds five epics in
            // the listed order. documentNameEpic gets a content gateway created for
            // params.documentId and a ViewerSelector(0).
            ViewerStore(
                ExecutionScope(
                    ViewerState(
                        DocumentNameState(),
                        emptyList(),
                        emptyMap(),
                        ScrollState(0),
                        SimpleDeleteState(false),
                        false,
                    )
                ),
                ViewModelFactoryProvider(26),
                listOf(
                    EpicMiddleware(
                        listOf(
                            viewerEpic,
                            checkSubscriptionEpic,
                            documentEpic,
                            navigationEpic(navigationDispatcher),
                            documentNameEpic(
                                documentContentGatewayFactory.create(params.documentId),
                                dispatchers,
                                ViewerSelector(0),
                            ),
                        )
                    )
                ),
            )
        }
        8 -> {
            val scope = p1 as Scope
            // The viewer dependencies bundle the Context with the viewer screen parameters.
            ViewerDependencies(
                scope.get<Context>(),
                scope.get<ViewerScreenParams>(),
            )
        }
        9 -> {
            val scope = p1 as Scope
            // The subscription epic depends only on the viewer subscription info port.
            ViewerSubsEpic(scope.get<ViewerSubsInfoPort>())
        }
        10 -> {
            val scope = p1 as Scope
            // The document epic combines the page gateway with the coroutine dispatchers.
            ViewerDocumentEpic(
                scope.get<PageGateway>(),
                scope.get<AppDispatchers>(),
            )
        }
        11 -> {
            val scope = p1 as Scope
            // The viewer actor gathers navigation, storage, content and signature gateways. It is
            // the first epic in the viewer store built by kind 7.
            ViewerActor(
                scope.get<ViewerScreenParams>(),
                scope.get<DocumentContentGatewayFactory>(),
                scope.get<DocumentStorageGateway>(),
                scope.get<AppDispatchers>(),
                scope.get<NavigationDispatcher>(),
                scope.get<ViewerNavPort>(),
                scope.get<SignatureGateway>(),
                scope.get<SettledSignatureGateway>(),
                scope.get<IxriDexGateway>(),
            )
        }
        12 -> {
            val scope = p1 as Scope
            // The web view model takes the web view screen parameters and a d0_2.
            WebViewViewModel(
                scope.get<WebViewScreenParams>(),
                scope.get<d0_2>(),
            )
        }
        13 -> {
            val scope = p1 as Scope
            val navEpic = scope.get<NavigationMiddleware>()
            // The web view store starts in PageStatus.Loading and is reduced by StateReducer(0).
            // Its only epic is the NavigationMiddleware that kind 15 builds from the same scope.
            ReducerStore(
                ExecutionScope(WebViewState(PageStatus.Loading)),
                StateReducer(0),
                listOf(EpicMiddleware(listOf(navEpic))),
            )
        }
        14 -> {
            val scope = p1 as Scope
            // The screen model needs only the web view parameters.
            WebViewScreenModel(scope.get<WebViewScreenParams>())
        }
        15 -> {
            val scope = p1 as Scope
            // The navigation middleware wraps the scope's NavigationDispatcher. It is resolved by
            // type wherever a store needs it.
            NavigationMiddleware(scope.get<NavigationDispatcher>())
        }
        // WAITS: whether a dragged item (drag.DragItem) matches another item's key; no file holds
        // DragItem.
        16 -> throw AssertionError(kind)
        // The import-from reducer lives in app.importing (src/main/java), which the store uses.
        17 -> app.importing.reduceImportFrom(p1 as ImportFromState, p2 as Action)
        // The settings reducer lives in app.settings2 (src/main/java), which the store uses.
        18 -> app.settings2.reduceSettings(p1 as SettingsState, p2 as Action)
        // The onboarding reducer lives in onboarding2 (src/main/java), which the store uses.
        19 -> onboarding2.reduceOnboarding(p1 as OnboardingState, p2 as Action)
        // The signature reducer lives in signatureinteraction (src/main/java), which the store uses.
        20 -> signatureinteraction.reduceSignature(p1 as SignatureState, p2 as Action)
        // The page-format reducer lives in app.pageformat.store (src/main/java), which the store uses.
        21 -> app.pageformat.store.reducePageFormat(p1 as LayoutState, p2 as Action)
        // The text-recognizer reducer lives in pagestate (src/main/java), which the store uses.
        22 -> pagestate.reduceTextRecognizer(p1 as TextRecognizerState, p2 as Action)
        // Kind 23 ignores both arguments and returns whatever buildJson produces for
        // ConfigureBlock(24).
        23 -> buildJson(ConfigureBlock(24))
        // The home reducer is state.MainViewModel.reduce (src/main/java), which the store uses.
        24 -> state.MainViewModel.reduce(p1 as MainState, p2 as Action)
        // The paywall reducer lives in StoreReducers (src/main/java), which the store uses.
        25 -> StoreReducers.paywall(p1 as PaywallState, p2 as Action)
        // The viewer reducer copies the state and derives each field from the same action on its
        // own, so fields the action does not concern keep their values. Document name, delete
        // toggle and scroll counter are delegated to helper reducers. PagesLoaded replaces the
        // whole page list. PageSizes merges into the ratio map, and the new entries win on equal
        // keys. For example, {a=1.0, b=2.0} merged with {a=1.5} gives {a=1.5, b=2.0}.
        26 -> {
            // The store must pass a ViewerState and an Action; the casts throw otherwise.
            val state = p1 as ViewerState
            val action = p2 as Action
            state.copy(
                documentNameState = ViewModelFactory.reduceDocumentState(state.documentNameState, action),
                pages = when(action) {
                    is PagesLoaded -> action.pages
                    else -> state.pages
                },
                pageRatios = when(action) {
                    is PageSizes -> state.pageRatios + action.sizes
                    else -> state.pageRatios
                },
                deleteState = ViewModelSupport.reduceToggle(state.deleteState, action),
                hasMenuBottomSheet = when(action) {
                    // These branches compare by equality, not by type, so only exactly these
                    // values open or close the menu sheet. Any other action leaves the flag
                    // unchanged.
                    MenuOpenedAction -> true
                    // ClosePopup clears the menu sheet flag. A ClosePopup action still reaches the
                    // other field reducers in the same copy.
                    ClosePopup -> false
                    else -> state.hasMenuBottomSheet
                },
                scrollState = ReducerUtils.reduceCounter(state.scrollState, action)
            )
        }
        // Kind 27 ignores both arguments and always returns Unit.
        27 -> Unit
        // The e-mail sign-in reducer lives in StoreReducers (src/main/java), which the store uses.
        28 -> StoreReducers.emailAuth(p1 as EmailAuthState, p2 as Action)
        else -> (p2 as LayeredPage).page.id
    }
}
