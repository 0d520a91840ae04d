/*
 * Shows a fully expanded modal bottom sheet with the rating content for the given state, sending
 * dismissal through a launcher built from the sheet state and dispatcher; two helpers pack two
 * floats into one Long, with the first float in the high 32 bits.
 */
package app.util2

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import app.model.ParcelableModel as TextRecognizerFileModel
import app.mvi.ActionDispatcher as RecognizerDispatcher
import app.ratingbar.RatingSheetContent as ComposeContent

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StateBanner(
    state: TextRecognizerFileModel,
    dispatch: RecognizerDispatcher
) {

    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val launcher = rememberResultLauncher(sheetState, dispatch)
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
                state = state,
            )
        }
    )

}

fun packOffset(x: Float, y: Float): Long {
    // Masking stops sign extension: -1f has raw bits 0xBF800000, which toLong alone would widen
    // with ones that the OR would smear over the high half; packOffset(1f, -1f) gives
    // 0x3F800000BF800000.
    val xBits = x.toRawBits().toLong() and 0xFFFFFFFFL
    val yBits = y.toRawBits().toLong() and 0xFFFFFFFFL
    return (xBits shl 32) or yBits
}

fun packSize(width: Float, height: Float): Long {
    val wBits = width.toRawBits().toLong() and 0xFFFFFFFFL
    val hBits = height.toRawBits().toLong() and 0xFFFFFFFFL
    return (wBits shl 32) or hBits
}
