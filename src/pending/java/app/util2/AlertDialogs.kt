/*
 * Supplies three extension helpers that cast an Lh.x_2 receiver to Lh.b_2 and forward their
 * arguments to its members, plus a composable alert shown as a modal bottom sheet with a title, an
 * optional message and an OK button.
 */
package app.util2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource


/**
 * When the receiver is not an Lh.b_2, the safe cast yields null and error throws
 * IllegalStateException; appendIfZero behaves the same way.
 */
fun Lh.x_2.appendAlternativeFormats(
    vararg alternativeFormats: Function1<Lh.x_2, Unit>,
    primaryFormat: Function1<Lh.x_2, Unit>,
) {
    (this as? Lh.b_2)?.i(*alternativeFormats, primaryFormat = primaryFormat) ?: error("impossible")
}


fun Lh.x_2.appendChar(char: Char) {
    c(char.toString())
}


fun Lh.x_2.appendIfZero(ifZero: String, format: Function1<Lh.x_2, Unit>) {
    (this as? Lh.b_2)?.k(
        format,
        ifZero
    ) ?: error("impossible")
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertBottomSheet(visible: Boolean, title: String, message: String?, onDismissRequest: () -> Unit) {
    // Returning early composes no sheet, so its remembered sheet state leaves the composition
    // while hidden.
    if (!visible) return

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        dragHandle = null,
        properties = ModalBottomSheetProperties(shouldDismissOnBackPress = false),
    ) {
        Text(text = title)
        if (message != null) {
            Text(text = message)
        }
        TextButton(onClick = onDismissRequest) {
            Text(text = stringResource(android.R.string.ok))
        }
    }
}
