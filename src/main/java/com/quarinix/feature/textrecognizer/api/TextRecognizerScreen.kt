/*
 * Draws the text recognizer screen: it locks portrait, gets a view model built from the route
 * params, links it to navigation, renders its state and passes actions to dispatch. Two collectors
 * turn view-model effects into a context action and an error toast.
 */
package com.quarinix.feature.textrecognizer.api

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.mvi.ActionDispatcher
import common.performContextAction
import effects.ContextActionEffect
import app.util2.lockPortrait as LockOrientationPortrait
import app.util2.NavigationHost
import app.pagestate.ShareFailed as SharingErrorEffect
import kotlinx.coroutines.flow.filterIsInstance
import app.events.NavigationController
import app.events.NavResultEffects.observeResultFrom
import com.quarinix.scanner.R
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import app.textrecognizer.TextRecognizerViewModel
import xml.PageScreen

@Composable
public fun TextRecognizerScreen(
  params: TextRecognizerScreenParams,
  navigationController: NavigationController,
) {
  LockOrientationPortrait()

  val vm = koinViewModel<TextRecognizerViewModel> {
    parametersOf(params)
  }

  NavigationHost(
    vm,
    navigationController
  )

  // Results are observed only when the params carry a result code.
  params.scrollToResultCode?.let {
    vm.observeResultFrom(it)
  }

  val uiState = vm.uiState.collectAsState().value

  PageScreen(
    state = uiState,
    onAction = ActionDispatcher(vm::dispatch),
  )

  val context = LocalContext.current
  // Keyed on Unit, so each collector starts once when the screen enters composition and is
  // cancelled when it leaves.
  LaunchedEffect(Unit) {
    vm.effects.filterIsInstance<ContextActionEffect>().collect {
      performContextAction(context)
    }
  }

  // The message is resolved here because stringResource is composable and cannot be called inside
  // the collector.
  val sharingErrorMessage = stringResource(id = R.string.generic_error_message)
  LaunchedEffect(Unit) {
    vm.effects.filterIsInstance<SharingErrorEffect>().collect {
      Toast.makeText(context, sharingErrorMessage, Toast.LENGTH_SHORT).show()
    }
  }

}
