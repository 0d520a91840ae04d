// The debug screen's composables, cut from SettingsComposables.kt.
package app.support

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import app.camera.ui.AppbarButton
import app.camera.ui.AppbarState
import app.consent.ConsentManager
import app.debug.RegistryRegistrationAction
import app.debug.TextStateCollector
import app.debug.refreshDebug
import app.debug.debugScreenContent
import app.events.NavigationController
import app.events.SharedEventEmitter
import app.util2.NavigationHost as CollectEvents
import gateway.AccountGateway
import com.quarinix.feature.abtesting.api.DebugRemoteConfig
import com.quarinix.scanner.data.network.ServerUrlType
import com.quarinix.scanner.data.network.ServerUrlTypeStore
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Shows the clear-data confirmation only while showDialog holds true; every way out sets it back
 * to false, and only Delete calls onConfirm, after hiding the dialog.
 */
@Composable
fun showClearDataDialog(showDialog: MutableState<Boolean>, onConfirm: () -> Unit) {
  if (showDialog.value) {
    AlertDialog(
        icon = { Icon(rememberVectorPainter(Icons.Filled.Info), null) },
        title = { Text("Clear App Data") },
        text = { Text("Do you really want to clear app data?") },
        dismissButton = { TextButton(onClick = { showDialog.value = false }) { Text("Cancel") } },
        onDismissRequest = { showDialog.value = false },
        confirmButton = {
          TextButton(onClick = {
            showDialog.value = false
            onConfirm()
          }) { Text("Delete") }
        })
  }
}

/**
 * Builds the debug menu: it gathers account ids and the push token into local state, then hands
 * them with the injected stores and both dialog flags to debugScreenContent, whose returned
 * composable is invoked with the scaffold's padding.
 */
@Composable
fun showDebugScreen(scope: NavigationController) {
  val coroutineScope = rememberCoroutineScope()
  // A new SharedEventEmitter is constructed on each recomposition and passed with the controller
  // to NavigationHost, imported here as CollectEvents.
  CollectEvents(SharedEventEmitter(), scope)

  val clearDataState = remember { mutableStateOf(false) }
  val context = LocalContext.current
  // Looked up again on every recomposition from the current context.
  val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)
  // Kept apart from clearDataState; debugScreenContent receives both flags, both false at first.
  val clearDataState2 = remember { mutableStateOf(false) }
  // koinInject resolves each dependency from the Koin scope and remembers it across
  // recompositions.
  val serverConfig = koinInject<ServerUrlTypeStore>()
  // These three start empty and are filled in once by the effect below.
  val accessToken = remember { mutableStateOf("") }
  val accountId = remember { mutableStateOf("") }
  // The push token Firebase handed the push handler; empty until there is one.
  val pushToken = remember { mutableStateOf("") }
  // Only the ConsentManager's userIdFlow is read here, to fill pushToken.
  val pushTokens = koinInject<ConsentManager>()
  val accountGateway = koinInject<AccountGateway>()
  val debugRemoteConfig = koinInject<DebugRemoteConfig>()

  // Loads the values shown on the debug screen once
  LaunchedEffect(Unit) {
    // The key is Unit, so this fetch runs once each time the screen enters composition, not on
    // recomposition.
    val account = accountGateway.fetchAccountIds()
    accessToken.value = account.accessToken
    accountId.value = account.accountId
  }
  // Keyed on the injected instance, so collection restarts only if a different ConsentManager
  // arrives; collectLatest cancels an unfinished update when a newer value comes.
  LaunchedEffect(pushTokens) {
    // TextStateCollector writes each value into pushToken; the cast lets it serve as
    // collectLatest's suspend action.
    pushTokens.userIdFlow.collectLatest(TextStateCollector(pushToken, null) as suspend (String?) -> Unit)
  }

  Scaffold(
      modifier = Modifier.fillMaxSize(),
      topBar = { DebugTopBar(scope) },
  ) { padding ->
    debugScreenContent(
        scope,
        coroutineScope,
        context,
        serverConfig,
        clearDataState,
        activityManager!!,
        clearDataState2,
        debugRemoteConfig,
        accessToken,
        accountId,
        pushToken,)(padding)
  }
}

@Composable
fun showToggleItem(text: String, checked: Boolean = true, enabled: Boolean = true, onClick: () -> Unit) {
  val textStyle = MaterialTheme.typography.bodyMedium
  val colorScheme = MaterialTheme.colorScheme

  // clickable comes first so the whole tinted, padded area takes taps, and padding comes last so
  // the 16 dp lies inside the background.
  Text(
      text = text,
      modifier = Modifier.clickable(onClick = onClick).fillMaxWidth().groupedItem(checked, enabled).padding(16.dp),
      color = colorScheme.onSurface,
      style = textStyle,)
  // Separator line under the item
  if (!enabled) {
    // Only disabled items get the separator.
    Spacer(Modifier.fillMaxWidth().background(colorScheme.outline, RectangleShape).padding(bottom = 1.dp))
  }
}

/**
 * Shows the server choices in a modal bottom sheet while expanded holds true; dismissing it sets
 * expanded to false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showDropdownMenu(expanded: MutableState<Boolean>, selected: ServerUrlType, onSelected: (ServerUrlType) -> Unit) {
  val sheetState = rememberModalBottomSheetState()
  val coroutineScope = rememberCoroutineScope()

  if (expanded.value) {
    // A choice reports the type first, then runs refreshDebug(sheetState) as the coroutine body
    // and clears expanded only when that coroutine completes or is cancelled, so the sheet leaves
    // the composition afterwards.
    val onSelect: (ServerUrlType) -> Unit = { type ->
      onSelected(type)
      coroutineScope.launch(block = refreshDebug(sheetState)).invokeOnCompletion { expanded.value = false }
    }
    ModalBottomSheet(
        onDismissRequest = { expanded.value = false },
        sheetState = sheetState,) {
      // Options appear in enum declaration order, and the one equal to selected is marked.
      ServerUrlType.values().forEach { option -> showChoiceItem(option, selected, onSelect) }
    }
  }
}

/**
 * Marks the row whose option equals current; a tap passes this row's option, not current, to
 * onSelected.
 */
@Composable
fun showChoiceItem(option: ServerUrlType, current: ServerUrlType, onSelected: (ServerUrlType) -> Unit) {
  SelectableRow(
      option.name,
      current == option,
      { onSelected(option) },
      Modifier.fillMaxWidth())
}

/** The debug menu's app bar: its title and the back button. */
@Composable
fun DebugTopBar(navigationController: NavigationController) {
  // Remembered per controller, so the back handler keeps its identity across recompositions.
  val back = remember(navigationController) { RegistryRegistrationAction(navigationController, 0) }
  // The bar's title, the back icon, its label and its tag all go into one AppbarState; the back
  // button runs the remembered action.
  TopAppBar(AppbarState("Debug Menu", leftButton = AppbarButton(rememberVectorPainter(Icons.Filled.ArrowBack), "Back", "appbar_back", onClick = back)))
}

/** A section title of the debug menu. */
@Composable
fun HeaderItem(title: String) {
  Text(title, Modifier.padding(start = 16.dp, top = 24.dp, bottom = 8.dp), MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
}

/**
 * A highlighted ([checked]) item stands on a tinted background; an item that is not [enabled] is
 * set apart by the separator under it (showToggleItem).
 */
@Composable
private fun Modifier.groupedItem(checked: Boolean, enabled: Boolean): Modifier =
  if (checked) background(MaterialTheme.colorScheme.secondaryContainer) else this

/** A choice with its radio button, marked while [selected]. */
@Composable
fun SelectableRow(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
  // The whole row is clickable and the RadioButton gets the same onClick, so a tap on either one
  // selects the option.
  Row(modifier.clickable(onClick = onClick).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
    RadioButton(selected, onClick)
    // The 16 dp start padding separates the label from the radio button.
    Text(text, Modifier.padding(start = 16.dp))
  }
}
