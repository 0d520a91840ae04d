/*
 * Renders TextRecognizerViewState without keeping state of its own, apart from the text's scroll
 * position. Every user input becomes an action on the given dispatcher. The body area shows
 * exactly one of three things: progress, error or text. The bottom row's controls are enabled or
 * shown according to the same state fields.
 */
package xml

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.action.CopyTextAction
import app.action.ExportTextAction
import app.action.ProcessingFailedAction
import app.mvi.ActionDispatcher
import app.ui.theme.EnabledProofreadMode
import app.ui.theme.NoProofreadMode
import app.ui.theme.TextRecognizerViewState
import com.quarinix.scanner.R
import pagestate.ProofreadToggleAction

/**
 * The text recognizer's content: progress while recognizing, then the selectable text (or the
 * error), the proofread switch once the page is loaded, copy and share. Back leaves through
 * ProcessingFailedAction, which hands the page index back.
 */
@Composable
fun PageScreen(state: TextRecognizerViewState, onAction: ActionDispatcher) {
    // This intercepts the system back button for as long as this content is in composition, so
    // back never pops the screen directly; the action decides.
    BackHandler { onAction.dispatch(ProcessingFailedAction.INSTANCE) }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Box(Modifier.fillMaxWidth().weight(1f)) {
            // The order of the checks decides what is shown: while isInProgress is set, neither an
            // error nor text is shown, even if one is present.
            when {
                state.isInProgress -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                // Because error is a stable property checked just above, it is smart-cast to
                // non-null here.
                state.error != null -> Text(state.error, Modifier.align(Alignment.Center))
                else -> SelectionContainer {
                    // SelectionContainer lets the user select and copy parts of the text. The
                    // remembered scroll state keeps the position across recompositions.
                    Text(state.text, Modifier.fillMaxSize().verticalScroll(rememberScrollState()))
                }
            }
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The switch is absent in NoProofreadMode and is checked only for
            // EnabledProofreadMode, so any other mode shows as off. The toggle sends no value; the
            // new mode comes back through the state.
            if (state.proofreadModeState != NoProofreadMode) {
                Switch(
                    checked = state.proofreadModeState is EnabledProofreadMode,
                    onCheckedChange = { onAction.dispatch(ProofreadToggleAction) },
                )
            }
            // Copy and share use the same condition: they are disabled while recognizing and when
            // the text is empty, for example after an error that left no text.
            TextButton(
                enabled = !state.isInProgress && state.text.isNotEmpty(),
                onClick = { onAction.dispatch(CopyTextAction) },
            ) { Text(stringResource(R.string.text_recognizer_copy)) }
            TextButton(
                enabled = !state.isInProgress && state.text.isNotEmpty(),
                onClick = { onAction.dispatch(ExportTextAction) },
            ) { Text(stringResource(R.string.text_recognizer_share)) }
        }
    }
}
