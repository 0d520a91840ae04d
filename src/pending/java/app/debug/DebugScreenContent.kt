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
import app.support.ClearDataDialog
import app.support.DebugScreenItem
import app.support.HeaderItem
import app.support.ServerDropdownMenuItem
import com.quarinix.feature.abtesting.api.DebugRemoteConfig
import com.quarinix.feature.ratingbar.api.RatingBarBottomSheet
import com.quarinix.scanner.data.network.ServerUrlTypeStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Returns the screen body as a lambda that takes the outer insets and applies them first. The
 * caller owns the dialog and menu flags, and this body only ever sets them to true.
 */
fun debugScreenContent(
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
    val ratingBarEvents = remember { MutableSharedFlow<Unit>() }

    Column(
        modifier = Modifier
            .padding(it)
            .padding(horizontal = 8.dp)
            .verticalScroll(rememberScrollState())
    ) {
        HeaderItem(
            title = "Theme"
        )

        DebugScreenItem(
            title = "Typography",
            compact = false,
            onClick = { navigationController.showTypography() }
        )

        DebugScreenItem(
            title = "Colors",
            highlighted = false,
            onClick = { navigationController.showColors() }
        )

        HeaderItem(
            title = "Signature"
        )

        DebugScreenItem(
            title = "Sign debug",
            highlighted = false,
            onClick = { navigationController.showSignDebug() }
        )

        DebugScreenItem(
            title = "Sign list",
            highlighted = false,
            onClick = { navigationController.showSignList() }
        )

        HeaderItem(
            title = "Misc"
        )

        // emit suspends, so it runs in a launched coroutine. With no replay or buffer, a tap while
        // RatingBarBottomSheet is not collecting is dropped.
        DebugScreenItem(
            title = "Rating bar",
            compact = false,
            onClick = {
                coroutineScope.launch { ratingBarEvents.emit(Unit) }
            }
        )

        HeaderItem(
            title = "Control"
        )

        DebugScreenItem(
            title = "Features",
            compact = false,
            onClick = { navigationController.showFeatures() }
        )

        // The keys are read once on first composition and kept across recompositions. The text
        // below and the clipboard copy both use that same snapshot.
        val remoteConfigValues = remember { mutableStateOf(debugRemoteConfig.knownKeys()) }

        DebugScreenItem(
            title = "Firebase remote config",
            highlighted = false,
            compact = false,
            onClick = {
                context.copyToClipboard(remoteConfigValues.value.toString())
            }
        )

        // The fixed height bounds the inner scroll. A same-direction scroll nested in the Column's
        // scroll without a bounded height fails at layout.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .height(150.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                text = remoteConfigValues.value.toString(),
                style = MaterialTheme.typography.l,
                color = MaterialTheme.colorScheme.q
            )
        }

        DebugScreenItem(
            title = "Clear app data",
            highlighted = false,
            compact = false,
            onClick = {
                showClearDataDialog.value = true
            }
        )

        // Reading value in the title makes this item recompose when the token state changes. The
        // same applies to the two items below.
        DebugScreenItem(
            title = "Access token\n" + accessToken.value,
            highlighted = false,
            compact = false,
            onClick = {
                context.copyToClipboard(accessToken.value)
            }
        )

        DebugScreenItem(
            title = "Account-Id\n" + accountId.value,
            highlighted = false,
            compact = false,
            onClick = {
                context.copyToClipboard(accountId.value)
            }
        )

        DebugScreenItem(
            title = "Push token\n" + pushToken.value,
            highlighted = false,
            compact = false,
            onClick = {
                context.copyToClipboard(pushToken.value)
            }
        )

        DebugScreenItem(
            title = "Server\n" + serverUrlTypeStore.serverUrlType.name,
            highlighted = false,
            onClick = {
                serverUrlTypeMenuItems.value = true
            }
        )

        ClearDataDialog(showClearDataDialog) {
            // Android wipes this app's data and ends its process, so nothing after this call can
            // be relied on to run.
            activityManager.clearApplicationUserData()
        }

        // Opened by the Server item, which sets serverUrlTypeMenuItems to true.
        ServerDropdownMenuItem(
            serverUrlTypeMenuItems = serverUrlTypeMenuItems,
            selectedServerUrlType = serverUrlTypeStore.serverUrlType,
            onServerUrlTypeChanged = {
                serverUrlTypeStore.changeServerUrlType(it, context)
            }
        )
    }

    RatingBarBottomSheet(ratingBarEvents, navigationController)
}
