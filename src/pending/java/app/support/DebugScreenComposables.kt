// The debug screen's composables, cut from SettingsComposables.kt: they wait for app.debug
// (DebugScreenContent, DebugInfoProvider/Repository) and AlertDialogContent, SelectableRow,
// groupedItem, DebugTopBar, CollectEvents, ScreenSetup, which no file holds yet.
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
import app.analytics.EventLogger
import app.colors.ColorEvent
import app.debug.DebugScreenContent
import app.debug.info.DebugInfoProvider
import app.debug.info.DebugInfoRepository
import app.events.NavigationController
import app.events.SharedEventEmitter
import app.util2.CollectEvents
import app.util2.ScreenSetup
import app.util2.trackEvent
import com.quarinix.feature.abtesting.api.DebugRemoteConfig
import com.quarinix.scanner.data.network.ServerUrlType
import com.quarinix.scanner.data.network.ServerUrlTypeStore
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun showClearDataDialog(showDialog: MutableState<Boolean>, onConfirm: () -> Unit) {
  if (showDialog.value) {
    AlertDialogContent(
        icon = rememberVectorPainter(Icons.Filled.Info),
        title = "Clear App Data",
        text = "Do you really want to clear app data?",
        dismissText = "Cancel",
        onDismiss = { showDialog.value = false },
        confirmText = "Delete",
        onConfirm = {
          showDialog.value = false
          onConfirm()
        })
  }
}

@Composable
fun showDebugScreen(scope: NavigationController) {
  ScreenSetup()
  val coroutineScope = rememberCoroutineScope()
  CollectEvents(SharedEventEmitter(), scope)

  val clearDataState = remember { mutableStateOf(false) }
  val context = LocalContext.current
  val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)
  val clearDataState2 = remember { mutableStateOf(false) }
  val serverConfig = koinInject<ServerUrlTypeStore>()
  // These three start empty and are filled in once by the effect below.
  val accessToken = remember { mutableStateOf("") }
  val serverSelector = remember { mutableStateOf("") }
  val remoteConfig = remember { mutableStateOf("") }
  val debugInfoProvider = koinInject<DebugInfoProvider>()
  val debugInfoRepository = koinInject<DebugInfoRepository>()
  val debugRemoteConfig = koinInject<DebugRemoteConfig>()

  // Loads the values shown on the debug screen once
  LaunchedEffect(Unit) {
    accessToken.value = debugInfoProvider.accessToken()
    serverSelector.value = debugInfoRepository.serverName()
    remoteConfig.value = debugInfoRepository.remoteConfig()
  }

  Scaffold(
      modifier = Modifier.fillMaxSize(),
      topBar = { DebugTopBar(scope) },
  ) { padding ->
    DebugScreenContent(
        padding,
        scope,
        coroutineScope,
        context,
        serverConfig,
        clearDataState,
        activityManager,
        clearDataState2,
        debugRemoteConfig,
        accessToken,
        serverSelector,
        remoteConfig,)
  }
}

@Composable
fun showToggleItem(text: String, checked: Boolean = true, enabled: Boolean = true, onClick: () -> Unit) {
  val textStyle = MaterialTheme.typography.bodyMedium
  val colorScheme = MaterialTheme.colorScheme

  Text(
      text = text,
      modifier = Modifier.clickable(onClick = onClick).fillMaxWidth().groupedItem(checked, enabled).padding(16.dp),
      color = colorScheme.onSurface,
      style = textStyle,)
  // Separator line under the item
  if (!enabled) {
    // Only disabled items get the separator.
    Spacer(Modifier.padding(bottom = 1.dp).fillMaxWidth().background(colorScheme.outline, RectangleShape))
  }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showDropdownMenu(expanded: MutableState<Boolean>, selected: ServerUrlType, onSelected: (ServerUrlType) -> Unit) {
  val sheetState = rememberModalBottomSheetState()
  val coroutineScope = rememberCoroutineScope()

  if (expanded.value) {
    val onSelect: (ServerUrlType) -> Unit = { type ->
      onSelected(type)
      coroutineScope.launch { sheetState.hide() }.invokeOnCompletion { expanded.value = false }
    }
    ModalBottomSheet(
        onDismissRequest = { expanded.value = false },
        sheetState = sheetState,) {
      // Options appear in enum declaration order, and the one equal to selected is marked.
      ServerUrlType.values().forEach { option -> showChoiceItem(option, selected, onSelect) }
    }
  }
}

@Composable
fun showChoiceItem(option: ServerUrlType, current: ServerUrlType, onSelected: (ServerUrlType) -> Unit) {
  SelectableRow(
      option.name,
      current == option,
      { onSelected(option) },
      Modifier.fillMaxWidth())
}
