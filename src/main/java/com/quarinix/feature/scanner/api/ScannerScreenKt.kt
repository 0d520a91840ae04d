/*
 * Builds the scanner screen from a ScannerViewModel that Koin creates with the given params,
 * drawing its state through shutterScreen inside a dark ShutterTheme and sending user actions back
 * to the view model. The view model's effect flow is split by type: Screen effects go to
 * shutterScreen, PickImage effects open the image picker, and SavingFailed effects show a toast.
 * Camera permission is requested once the screen is first composed, and each grant change is
 * forwarded as UpdateCameraPermissionAction. Picked gallery URIs return to the view model as
 * AddGalleryImageAction.
 */
package com.quarinix.feature.scanner.api

import android.Manifest
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.action.ProcessingFailedAction
import app.analytics.EventLogger
import app.camera.ui.RequestCameraPermission
import app.camera2.AddGalleryImageAction
import app.camera2.UpdateCameraPermissionAction
import app.events.NavigationController
import app.geometry.LocalCameraLayoutState as LocalCameraLayout
import app.scanner.viewmodel.ScannerEffect
import app.scanner.viewmodel.ScannerViewModel
import app.support.rememberImagePicker
import app.theme.DarkModeToggle
import app.theme.ShutterTheme
import app.util2.DeleteDialog
import app.util2.NavigationHost
import app.util2.send
import app.util2.shutterScreen
import app.mvi.ActionDispatcher
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import com.quarinix.scanner.R

@Composable
fun ScannerScreen(
    params: ScannerScreenParams,
    navigationController: NavigationController
) {
    // parametersOf(params) passes the screen params to the view model's Koin definition when it is
    // created.
    val viewModel = koinViewModel<ScannerViewModel>(
        parameters = { parametersOf(params) }
    )

    NavigationHost(viewModel, navigationController)

    // collectAsState recomposes the screen each time the view model emits a new state.
    val state by viewModel.stateFlow.collectAsState()

    ShutterTheme(darkTheme = true) {
        DarkModeToggle(false)
        CompositionLocalProvider(LocalCameraLayout provides LocalCameraLayout.current) {
            shutterScreen(
                state,
                dispatch = ActionDispatcher(viewModel::dispatch),
                shutterEffectFlow = remember(viewModel) {
                    // Being inside remember(viewModel), this filtered flow is built once per view
                    // model, so recomposition does not give shutterScreen a new flow object.
                    viewModel.asFlow()
                        .filterIsInstance<ScannerEffect.Screen>()
                        .map { it.effect }
                }
            )
        }

        DeleteDialog(state.deleteDialogState, viewModel)

        BackHandler {
            // System back is intercepted here and turned into ProcessingFailedAction instead of
            // the default back navigation.
            viewModel.send(ProcessingFailedAction.INSTANCE)
        }
    }

    val pickImage = rememberImagePicker { uris ->
        viewModel.send(AddGalleryImageAction(uris))
    }

    val requestCameraPermission = RequestCameraPermission(
        permission = Manifest.permission.CAMERA,
        onPermissionResult = { isGranted ->
            EventLogger.track("\u0421amera access granted", emptyList(), "granted" to isGranted.toString())
        },
        onGrantedChanged = { isGranted ->
            viewModel.send(UpdateCameraPermissionAction(isGranted))
            EventLogger.delegate!!.onMessage("camera_access_granted", isGranted.toString())
        },
        launcher = {},
        showRationaleToast = true,
    )

    // Opens the image picker on request and asks for camera access once the screen is shown
    LaunchedEffect(Unit) {
        // launchIn starts collection without suspending, so the permission request below still
        // runs, and collection stops when this effect leaves composition.
        viewModel.asFlow()
            .filterIsInstance<ScannerEffect.PickImage>()
            .map { }
            .onEach { pickImage() }
            .launchIn(this)
        requestCameraPermission.request()
    }

    // The context is captured during composition because composition locals cannot be read inside
    // the effect's coroutine.
    val context = LocalContext.current

    LaunchedEffect(Unit) {
        viewModel.asFlow()
            .filterIsInstance<ScannerEffect.SavingFailed>()
            .map { }
            .onEach {
                Toast.makeText(context, R.string.error_saving_document, Toast.LENGTH_SHORT).show()
            }
            .launchIn(this)
    }
}
