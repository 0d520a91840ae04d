/*
 * Shows the page menu as a modal bottom sheet while the screen state asks for it. Closing the
 * sheet only dispatches HideMenuBottomSheet. The sheet then leaves the composition once
 * state.hasMenuBottomSheet turns false. The sheet state, coroutine scope and share events are
 * passed to the sheet content.
 */
package app.support

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.vector.ImageVector
import app.scanlist.ui.SheetContent
import app.mvi.ActionDispatcher as SheetDispatcher
import app.viewer.ViewerAction
import kotlinx.coroutines.flow.MutableSharedFlow
import page.layout.ViewerScreenState as UiModel

// Modal bottom sheet for the page menu
object PageSheetRenderer {

    var cachedImageVector: ImageVector? = null

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    internal fun renderPageSheet(
        state: UiModel,
        dispatch: SheetDispatcher,
        shareEvents: MutableSharedFlow<String>
    ) {
        val coroutineScope = rememberCoroutineScope()
        // The state is remembered before the visibility check, so it stays in the composition
        // while the sheet is hidden. With skipPartiallyExpanded false, the sheet may rest half
        // open.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = false,
        )

        if (state.hasMenuBottomSheet) {
            // The default drag handle is removed, and the content is inset only by the navigation
            // bars.
            ModalBottomSheet(
                onDismissRequest = {
                    dispatch.dispatch(ViewerAction.HideMenuBottomSheet)
                },
                sheetState = sheetState,
                dragHandle = null,
                contentWindowInsets = { WindowInsets.navigationBars },
            ) {
                SheetContent(state, coroutineScope, sheetState, dispatch, shareEvents)
            }
        }
    }
}
