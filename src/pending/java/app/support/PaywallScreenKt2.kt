package app.support

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.camera.ui.DialogCallback
import app.ui.IndexedFunction0
import app.mainscreen.FunctionDelegateWrapper
import app.mainscreen.LaunchActivityTask
import app.mainscreen.ObserveFlowJob
import app.mainscreen.OnboardingSuccessCollector
import app.mainscreen.ResultForwarder
import app.mainscreen.TextRecognizerViewModel
import app.events.NavResultEffects
import app.events.NavigationController
import app.theme.DarkModeToggle
import app.util2.ActivityUtilsKt
import app.util2.NavigationHelpers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun paywallScreen(globalNavController: NavigationController) {

    DarkModeToggle(isDark = false)
    ActivityUtilsKt.lockPortrait()

    val vm = koinViewModel<TextRecognizerViewModel>(parameters = remember { IndexedFunction0(25) })
    NavigationHelpers.NavigationHost(vm, globalNavController)
    NavResultEffects.observeResult("main_screen_paywall", remember(vm) { ResultForwarder(vm, 0) })
    val screenState by vm.state.collectAsState()
    val context = LocalContext.current
    // Keyed on Unit, so each effect starts once when entering composition. A later remembered
    // lambda for a new vm or context does not restart it.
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
    // The dialog exists only while the overlay progress flag is set, and leaving composition
    // removes it.
    if (screenState.isOverlayProgressVisible) {
        val lambda1 = remember(vm) { ResultForwarder(vm, 1) }
        val lambda0 = remember(vm) { DialogCallback(vm, 20) }
        PaywallDialog(lambda1, lambda0)
    }
}

// Starts the block undispatched; returns its completed value or COROUTINE_SUSPENDED.
internal fun <T> ScopeCoroutine<T>.resumeWithResult(
    receiver: ScopeCoroutine<*>,
    block: suspend ScopeCoroutine<*>.() -> T
): Any? {
    // A synchronous throw is wrapped so it completes the coroutine the same way as a failure after
    // suspension.
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // The block finished but children are still running, so the caller suspends until they
    // complete.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // A failure is rethrown directly to the caller instead of being returned as a state.
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}
