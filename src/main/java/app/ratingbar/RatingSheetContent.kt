package app.ratingbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.HoverState
import app.model.ParcelableModel
import app.model.PressedState
import app.model.RotateAction
import app.model.SetRatingAction
import app.model.TapOpenStoreRateAction
import app.model.TapSendFeedbackAction
import app.model.ZoomInAction
import app.util2.ResultLauncher
import com.quarinix.scanner.R

/**
 * The rating sheet's body. Without [state] (the sheet just opened) it asks for a rating: a tap on
 * a star sends SetRatingAction, "Not now" closes it as dismissed (RotateAction). With the rated
 * state it shows the chosen stars and the next step: the store's review for a top rating
 * (HoverState), feedback through support for any other (PressedState); "Close" closes the sheet
 * (ZoomInAction).
 */
@Composable
fun RatingSheetContent(launcher: ResultLauncher, state: ParcelableModel? = null) {
    val rating = when (state) {
        is HoverState -> state.value
        is PressedState -> state.value
        else -> 0
    }
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            stringResource(
                if (state == null) R.string.rating_sheet_title
                else if (state is HoverState) R.string.rating_sheet_store_text
                else R.string.rating_sheet_feedback_text
            ),
            style = MaterialTheme.typography.titleLarge,
        )
        Row(Modifier.padding(vertical = 16.dp)) {
            for (star in 1..5) {
                Icon(
                    Icons.Filled.Star,
                    contentDescription = star.toString(),
                    tint = if (star <= rating) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
                    modifier = Modifier.size(48.dp).clickable(enabled = state == null) { launcher.send(SetRatingAction(star)) },
                )
            }
        }
        if (state == null) {
            TextButton(onClick = { launcher.dismiss(RotateAction.INSTANCE) }) { Text(stringResource(R.string.rating_sheet_not_now)) }
        } else {
            Button(onClick = { launcher.dismiss(if (state is HoverState) TapOpenStoreRateAction else TapSendFeedbackAction) }) {
                Text(stringResource(if (state is HoverState) R.string.rating_sheet_store else R.string.rating_sheet_feedback))
            }
            TextButton(onClick = { launcher.dismiss(ZoomInAction.INSTANCE) }) { Text(stringResource(R.string.rating_sheet_close)) }
        }
    }
}
