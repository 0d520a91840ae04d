package app.mainscreen

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.quarinix.scanner.R
import app.events.NavigationController
import com.quarinix.feature.scanlist.api.ScanListScreen
import com.quarinix.feature.scanlist.api.ScanListScreenParams
import com.quarinix.feature.settings.api.SettingsRegistry
import app.mvi.Action
import app.camera.ui.AppbarButton
import app.camera.ui.AppbarState
import app.camera.ui.ConsentDialogState
import app.support.AlertDialog as ConsentDialog
import app.support.TopAppBar
import app.support.showFloatingMenu
import com.quarinix.domain.common.PaywallScreenResult
import app.events.NavigationResult
import kotlinx.coroutines.CoroutineScope
import state.AnalyticsConsentState
import state.CameraState
import state.DocumentCountState
import state.DocumentSettingsState
import state.DocumentStorageState
import state.FilesState
import state.GalleryState
import state.MainAction
import state.PrivacyState
import state.StartScreenState

/** The home screen's action sink, handed to its content as one stable function. */
class FunctionDelegateWrapper(private val dispatch: (Action) -> Unit) : (Action) -> Unit {
    override fun invoke(action: Action) = dispatch(action)
}

/**
 * The home screen's callbacks: kind 0 takes the paywall's result (a purchase asks for the add
 * menu again), any other kind closes the subscription check's progress.
 */
class ResultForwarder(private val viewModel: TextRecognizerViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> if (((result as? NavigationResult)?.value as? PaywallScreenResult)?.subscriptionPurchased == true) viewModel.dispatch(DocumentCountState)
            else -> viewModel.dispatch(DocumentStorageState)
        }
    }
}

/** The progress dialog's cancel button (kind 20): it ends the subscription check's wait. */
class DialogCallback(private val viewModel: TextRecognizerViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() = viewModel.dispatch(DocumentStorageState)
}

/**
 * On opening: the start-screen setting may open the scanner at once; then the AppsFlyer consent is
 * asked and its session starts (AppsFlyerStartFlow).
 */
fun LaunchActivityTask(context: Context, viewModel: TextRecognizerViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.dispatch(StartScreenState)
    AppsFlyerStartFlow(viewModel, context as Activity)()
}

/** On opening: asks whether the analytics consent dialog is due. */
fun ObserveFlowJob(context: Context, viewModel: TextRecognizerViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.dispatch(AnalyticsConsentState)
}

/** A subscription unlocked through the web-purchase email is announced in the snackbar. */
fun OnboardingSuccessCollector(
    viewModel: TextRecognizerViewModel,
    snackbarHostState: SnackbarHostState,
    context: Context,
): suspend CoroutineScope.() -> Unit = {
    viewModel.w2wGateway.handleOnboardingSuccess().collect {
        snackbarHostState.showSnackbar(context.getString(R.string.main_screen_subscription_unlocked))
    }
}

/** The subscription check's progress; dismissing it stops waiting. */
@Composable
fun PaywallDialog(onDismiss: (Any?) -> Unit, onCancel: () -> Unit) {
    Dialog(onDismissRequest = { onDismiss(null) }) {
        Box { CircularProgressIndicator() }
    }
}

/**
 * The home screen: the app bar with its settings entry, the document list, the add button with
 * its menu (scanner, files, gallery: showFloatingMenu) and the analytics consent dialog.
 */
@Composable
fun PaywallScreenKt2Body(
    state: MainScreenState,
    navigationController: NavigationController,
    snackbarHostState: SnackbarHostState,
    dispatch: FunctionDelegateWrapper,
) {
    Box {
        Scaffold(
            snackbarHost = { SnackbarHost(snackbarHostState) },
            // The home app bar is in no file: the screens' TopAppBar with a settings entry stands for it.
            topBar = {
                TopAppBar(AppbarState(stringResource(R.string.app_name), true, null, listOf(
                    AppbarButton(rememberVectorPainter(Icons.Filled.Settings), stringResource(R.string.settings_title), "appbar_settings") {
                        navigationController.navigate(SettingsRegistry.route(Unit))
                    },
                )))
            },
            floatingActionButton = {
                FloatingActionButton(onClick = { dispatch(DocumentCountState) }) {
                    Text(stringResource(R.string.main_screen_add))
                }
            },
        ) { padding ->
            Box(Modifier.fillMaxSize().padding(padding)) {
                ScanListScreen(ScanListScreenParams(), navigationController)
            }
        }
        showFloatingMenu(
            Modifier, state.isAddMenuVisible, { dispatch(MainAction.HideAddMenu) },
            { dispatch(CameraState) }, { dispatch(FilesState) }, { dispatch(GalleryState) },
        )
    }
    // Tapping the message opens the privacy policy (PrivacyState).
    ConsentDialog(
        if (state.isAnalyticConsentDialogVisible) ConsentDialogState(
            stringResource(R.string.settings_consent_on_title), stringResource(R.string.main_screen_analytics_consent),
            stringResource(android.R.string.cancel), stringResource(R.string.settings_consent_on_confirm),
        ) else null,
        onConfirm = { dispatch(DocumentSettingsState(true)) },
        onDismiss = { dispatch(DocumentSettingsState(false)) },
        onOpenPrivacy = { dispatch(PrivacyState) },
    )
}
