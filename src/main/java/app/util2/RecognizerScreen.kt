/*
 * Shows the rating sheet's content in a modal bottom sheet. A sheet state that only expands fully
 * feeds a remembered result launcher, and both the content and the sheet's own dismissal act
 * through that launcher.
 */
package app.util2

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import app.model.RatingValueState as TextRecognizerFileState
import app.mvi.ActionDispatcher as RecognizerDispatcher
import app.ratingbar.RatingSheetContent as ComposeContent

// RecognizerScreen as it stood in app/util2/RecognizerScreens.kt (whose text-style rows are still
// pending).

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecognizerScreen(
    state: TextRecognizerFileState,
    dispatch: RecognizerDispatcher
) {

    // The sheet opens fully, with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Remembered per sheet state and dispatcher, so the same launcher survives recompositions; it
    // hides this sheet before dispatching.
    val launcher = rememberResultLauncher(sheetState, dispatch)
    // A swipe or an outside tap calls dismiss with no extra actions, so only the idle action
    // follows the hide.
    ModalBottomSheet(
        onDismissRequest = {
            launcher.dismiss()
        },
        sheetState = sheetState,
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0) },
        content = {
            ComposeContent(
                launcher = launcher,
            )
        }
    )

}
