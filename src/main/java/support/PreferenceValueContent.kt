/*
 * Renders the detail screen of one preference as a stateless composable. The caller owns the
 * PreferenceValueState, receives every change through the three callbacks, and passes a new state
 * back in. The top bar is built even while the state is null, so the back button already works
 * before the value has been read.
 */
package support

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import preference.PreferenceSource
import settings.PreferenceValueState

/**
 * One preference of the debug screens: its value, the source to take it from (a radio row per
 * source) and, for Boolean keys, the override switch. Nothing shows below the bar until the state
 * has been read.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PreferenceValueContent(
    state: PreferenceValueState?,
    onBack: () -> Unit,
    onSourceSelected: (PreferenceSource) -> Unit,
    onToggleChange: () -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state?.tag ?: "") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
                },
            )
        },
    ) { padding ->
        if (state == null) return@Scaffold
        // The Scaffold's padding goes on first so the content clears the top bar, and then 16dp of
        // its own is added.
        Column(Modifier.padding(padding).padding(16.dp)) {
            Text(state.value, style = MaterialTheme.typography.titleMedium)
            // There is one row per PreferenceSource entry, in declaration order. The whole row is
            // selectable, so tapping the source name picks that source just as tapping the radio
            // does.
            PreferenceSource.entries.forEach { option ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .selectable(selected = state.source == option, onClick = { onSourceSelected(option) })
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onClick is null so the radio only mirrors the selection and the row's
                    // selectable modifier alone handles the tap.
                    RadioButton(selected = state.source == option, onClick = null)
                    Text(option.name, Modifier.padding(start = 8.dp))
                }
            }
            // Only toggle preferences get the override switch, labelled with the Overridden source
            // name and pushed to the end by the weighted label.
            if (state.isToggle) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(PreferenceSource.Overridden.name, Modifier.weight(1f))
                    // The switch is checked only when overriddenValue is exactly true, so a null
                    // value shows as off. The callback gets no value, so the caller works out the
                    // next value from its own state.
                    Switch(checked = state.overriddenValue == true, onCheckedChange = { onToggleChange() })
                }
            }
        }
    }
}
