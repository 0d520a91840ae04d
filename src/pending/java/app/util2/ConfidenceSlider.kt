/*
 * Draws a slider between two icons whose value, limited to 1 to 5, reaches the caller only when an
 * interaction finishes. It also picks, from a D5_2 response, the entry with the highest o() value
 * and returns its p().
 */
package app.util2

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.D5_2

@Composable
fun drawSlider(value: Float, onChanged: (Float) -> Unit, modifier: Modifier) {
    val minForMLKit = 1.0f
    val maxForMLKit = 5.0f

    Row(
        modifier
            .height(40.dp)
    ) {
        Icon(
            painterResource(id = R.drawable.faded_out_indicator),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .align(Alignment.CenterVertically)
                .size(24.dp),
            tint = MaterialTheme.colorScheme.f
        )

        // Remembered without a key, so it keeps the thumb position across recompositions but
        // ignores later changes to the value parameter.
        var sliderValue by remember { mutableFloatStateOf(value) }

        Slider(
            value = sliderValue,

            // the caller only hears about the value once dragging has finished
            onValueChange = {
                sliderValue = it
            },

            modifier = Modifier
                .weight(1.0f, true)
                .align(Alignment.CenterVertically),

            onValueChangeFinished = {
                onChanged(sliderValue)
            },

            colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colorScheme.f,
                activeTrackColor = MaterialTheme.colorScheme.f,
                inactiveTrackColor = MaterialTheme.colorScheme.H
            ),

            thumb = {
                SliderDefaults.Thumb(interactionSource = remember { MutableInteractionSource() })
            },

            valueRange = minForMLKit..maxForMLKit,
        )


        Icon(
            painterResource(id = R.drawable.fully_opaque_indicator),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .align(Alignment.CenterVertically)
                .size(24.dp),
            tint = MaterialTheme.colorScheme.f
        )
    }
}


/**
 * Keeps the first entry with the strictly highest o(): for o() values 0.3, 0.7, 0.7, the second
 * entry wins. An empty response, or one whose values are all 0 or below, returns und.
 */
fun mostConfidentLanguage(mlkitResponse: D5_2): String {
    var confidence = 0f
    var lang = "und"
    for (language in mlkitResponse) {
        // Skipping on >= means a tie never replaces the earlier entry.
        if (confidence >= language.o())
            continue

        confidence = language.o()
        lang = language.p()
    }

    return lang
}
