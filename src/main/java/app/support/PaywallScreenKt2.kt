/*
 * Builds the paywall screen around a Koin-provided TextRecognizerViewModel. It links the view
 * model to navigation, starts three one-shot effects, draws the body from the collected UI state,
 * and shows a dialog while that state asks for it.
 */
package app.support

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.mainscreen.FunctionDelegateWrapper
import app.mainscreen.LaunchActivityTask
import app.mainscreen.ObserveFlowJob
import app.mainscreen.OnboardingSuccessCollector
import app.mainscreen.ResultForwarder
import app.mainscreen.TextRecognizerViewModel
import app.events.NavResultEffects
import app.events.NavigationController
import app.theme.DarkModeToggle
import app.util2.lockPortrait
import app.util2.NavigationHelpers
import app.mainscreen.DialogCallback
import app.mainscreen.PaywallDialog
import app.mainscreen.PaywallScreenKt2Body
import org.koin.androidx.compose.koinViewModel

@Composable
fun paywallScreen(globalNavController: NavigationController) {

    DarkModeToggle(darkTheme = false)
    lockPortrait()

    val vm = koinViewModel<TextRecognizerViewModel>()
    NavigationHelpers.NavigationHost(vm, globalNavController)
    // remember(vm) keeps one forwarder object across recompositions, so the observer is not handed
    // a new callback on each pass.
    NavResultEffects.observeResult("main_screen_paywall", remember(vm) { ResultForwarder(vm, 0) })
    // Each new uiState value recomposes this function, so the body and the dialog check below
    // track the view model.
    val screenState by vm.uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on Unit, these effects start once when the screen enters composition and are cancelled
    // when it leaves.
    LaunchedEffect(Unit, remember(vm, context) { LaunchActivityTask(context, vm) })
    val snackbarHostState = remember { SnackbarHostState() }
    LaunchedEffect(Unit, remember(vm, context) { OnboardingSuccessCollector(vm, snackbarHostState, context) })
    LaunchedEffect(Unit, remember(context, vm) { ObserveFlowJob(context, vm) })
    PaywallScreenKt2Body(
        screenState,
        globalNavController,
        snackbarHostState,
        FunctionDelegateWrapper(remember(vm) { vm::dispatch })
    )
    // The dialog is composed only while this flag is true.
    if (screenState.isOverlayProgressVisible) {
        val lambda1 = remember(vm) { ResultForwarder(vm, 1) }
        val lambda0 = remember(vm) { DialogCallback(vm, 20) }
        PaywallDialog(lambda1, lambda0)
    }
}
