/*
 * Builds the body of a debug screen: a scrolling column of grouped rows that navigate, trigger a
 * rating prompt, show stored values, clear app data or switch the server. Most state comes from
 * the caller as MutableState holders, so rows mostly flip a flag or pass a holder to an action.
 * The dialog and dropdown composed at the bottom of the column react to those same flags. A shared
 * flow created here links the rating row to the bottom sheet composed after the column.
 */
package app.debug

import android.app.ActivityManager
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.events.NavigationController
import app.support.HeaderItem
import app.support.showClearDataDialog as ClearDataDialog
import app.support.showDropdownMenu as ServerDropdownMenuItem
import app.support.showToggleItem as DebugScreenItem
import com.quarinix.feature.ratingbar.api.RatingBarParams
import com.quarinix.feature.abtesting.api.DebugRemoteConfig
import com.quarinix.feature.ratingbar.api.RatingBarBottomSheet
import com.quarinix.scanner.data.network.ServerUrlTypeStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Returns a lambda so the host can pass it as content that receives padding; that padding is
 * applied before the extra 8 dp side margin.
 */
internal fun debugScreenContent(
    navigationController: NavigationController,
    coroutineScope: CoroutineScope,
    context: Context,
    serverUrlTypeStore: ServerUrlTypeStore,
    showClearDataDialog: MutableState<Boolean>,
    activityManager: ActivityManager,
    serverUrlTypeMenuItems: MutableState<Boolean>,
    debugRemoteConfig: DebugRemoteConfig,
    accessToken: MutableState<String>,
    accountId: MutableState<String>,
    pushToken: MutableState<String>,
): @Composable (PaddingValues) -> Unit = {
    val ratingBarEvents = remember { MutableSharedFlow<RatingBarParams>() }

    Column(
        modifier = Modifier
            .padding(it)
            .padding(horizontal = 8.dp)
            .verticalScroll(rememberScrollState())
    ) {
        HeaderItem(
            title = "Theme"
        )

        // Each navigation row builds its action from the controller and a distinct number, 1 to 5
        // across the screen, and invokes it on tap.
        DebugScreenItem(
            text = "Typography",
            enabled = false,
            onClick = { RegistryRegistrationAction(navigationController, 1).invoke() }
        )

        DebugScreenItem(
            text = "Colors",
            checked = false,
            onClick = { RegistryRegistrationAction(navigationController, 2).invoke() }
        )

        HeaderItem(
            title = "Signature"
        )

        DebugScreenItem(
            text = "Sign debug",
            checked = false,
            onClick = { RegistryRegistrationAction(navigationController, 3).invoke() }
        )

        DebugScreenItem(
            text = "Sign list",
            checked = false,
            onClick = { RegistryRegistrationAction(navigationController, 4).invoke() }
        )

        HeaderItem(
            title = "Misc"
        )

        // The flow is built with no replay, so emit reaches only collectors active at that moment;
        // if the bottom sheet is not collecting, the event is lost.
        DebugScreenItem(
            text = "Rating bar",
            enabled = false,
            onClick = {
                coroutineScope.launch { ratingBarEvents.emit(RatingBarParams(force = true)) }
            }
        )

        HeaderItem(
            title = "Control"
        )

        DebugScreenItem(
            text = "Features",
            enabled = false,
            onClick = { RegistryRegistrationAction(navigationController, 5).invoke() }
        )

        // The keys are read only on first composition. A fresh list appears only when something
        // writes to this holder, and the action below receives the holder itself.
        val remoteConfigValues = remember { mutableStateOf(debugRemoteConfig.knownKeys()) }

        DebugScreenItem(
            text = "Firebase remote config",
            checked = false,
            enabled = false,
            onClick = {
                LogAndClearAction(context, remoteConfigValues, 0).invoke()
            }
        )

        // The fixed 150 dp height bounds the inner scroll, which lets it nest inside the outer
        // vertical scroll without stretching the column.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .height(150.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                text = remoteConfigValues.value.toString(),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurface
            )
        }

        // This only raises the flag; the dialog further down reads it and does the clearing.
        DebugScreenItem(
            text = "Clear app data",
            checked = false,
            enabled = false,
            onClick = {
                showClearDataDialog.value = true
            }
        )

        // Reading the holder's value here subscribes this composition, so any write to it
        // re-renders the label. An empty value leaves only the heading line.
        DebugScreenItem(
            text = "Access token\n" + accessToken.value,
            checked = false,
            enabled = false,
            onClick = {
                LogAndClearAction(context, accessToken, 1).invoke()
            }
        )

        DebugScreenItem(
            text = "Account-Id\n" + accountId.value,
            checked = false,
            enabled = false,
            onClick = {
                LogAndClearAction(context, accountId, 2).invoke()
            }
        )

        DebugScreenItem(
            text = "Push token\n" + pushToken.value,
            checked = false,
            enabled = false,
            onClick = {
                LogAndClearAction(context, pushToken, 3).invoke()
            }
        )

        // The label shows the store's current server type name, read on each composition.
        DebugScreenItem(
            text = "Server\n" + serverUrlTypeStore.serverUrlType.name,
            checked = false,
            onClick = {
                serverUrlTypeMenuItems.value = true
            }
        )

        ClearDataDialog(showClearDataDialog) {
            // The platform call erases this app's own data, and the system then kills the process.
            activityManager.clearApplicationUserData()
        }

        // The menu receives the visibility flag set by the Server row, the current type, and a
        // callback that stores the type chosen in the menu.
        ServerDropdownMenuItem(
            serverUrlTypeMenuItems,
            serverUrlTypeStore.serverUrlType,
            {
                serverUrlTypeStore.changeServerUrlType(it, context)
            }
        )
    }

    RatingBarBottomSheet(ratingBarEvents, navigationController)
}
