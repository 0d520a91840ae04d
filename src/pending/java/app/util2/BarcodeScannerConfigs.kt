// Cut from BarcodeScannerUi.kt (same JVM facade): the sheet controller waits for
// app.ui.compose.BottomSheetController, which no file holds yet.
@file:JvmName("BarcodeScannerUi")
@file:JvmMultifileClass

package app.util2

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.mvi.ActionDispatcher
import app.ui.compose.ActionItem
import app.ui.compose.BottomSheetController
import kotlinx.collections.immutable.ImmutableList

/**
 * As an extension on SheetState, the `this` captured in remember below is the receiver sheet
 * state, not an enclosing class.
 */
@Composable
internal fun SheetState.rememberItemState(
    dispatch: ActionDispatcher,
): BottomSheetController {
    // The scope is bound to this call's place in the composition and is cancelled when it leaves.
    // Coroutines started through the controller stop then.
    val scope = rememberCoroutineScope()
    // remember has no keys, so the controller is built once per call site. A later call with a
    // different dispatch or a different SheetState receiver still returns the first controller,
    // with the values it captured then.
    return remember { BottomSheetController(scope, this, dispatch) }
}
