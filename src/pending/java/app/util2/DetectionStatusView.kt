/*
 * Draws a camera detection overlay and logs server errors to analytics. The overlay is a dimmed
 * row with an info button. The button dispatches a toggle action, and while the state is expanded,
 * a column lists the detection status and score. The column also has two threshold sliders. The
 * sliders keep no value of their own: each drag dispatches an action, and the thumb moves only
 * when a new state comes back. logServerError sends one event with four string fields to a single
 * analytics provider.
 */
package app.util2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.mvi.ActionDispatcher
import app.analytics.AnalyticsEventLogger
import app.analytics.AnalyticsProvider
import app.analytics.trackEvent
import app.camera2.CameraSettingAction
import app.camera2.CameraSettingState

@Composable
fun showDetectionStatus(
    state: CameraSettingState?,
    dispatch: ActionDispatcher,
    modifier: Modifier = Modifier,
) {
    // A null state draws nothing at all, not even the dimmed background.
    if (state == null) return

    // The background is black at 30% alpha, so the camera preview stays visible underneath.
    Row(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f))) {
        // The button only dispatches the toggle, and the expanded flag is read back from the next
        // state passed in.
        IconButton(
            onClick = { dispatch(CameraSettingAction.ToggleExpanded) },
            modifier = Modifier.align(Alignment.CenterVertically).padding(16.dp),
        ) {
            Icon(Icons.Default.Info, contentDescription = null)
        }

        // The detail column is only shown while the overlay is expanded
        if (!state.isExpanded) return

        Column(
            modifier = Modifier.align(Alignment.CenterVertically).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                "Detection status: ${state.detectionStatus}",
                color = Color.White,
                style = MaterialTheme.typography.labelSmall,
            )

            val score = state.detectionScore
            Text(
                "Detection score: $score",
                color = Color.White,
                style = MaterialTheme.typography.labelSmall,
            )

            val angle = state.acceptedAngleScore
            Text(
                "Angle\ndefault 0.75\nval $angle",
                color = Color.White,
                style = MaterialTheme.typography.labelSmall,
            )
            // A null angle score puts the thumb at 0. With 100 steps there are 100 stops between
            // the ends, so 102 positions in all, spaced 1/101 apart (about 0.0099).
            Slider(
                value = angle ?: 0.0F,
                onValueChange = { dispatch(CameraSettingAction.SetAcceptedAngleScore(it)) },
                valueRange = 0F..1F,
                steps = 100
            )

            val size = state.acceptedSizeScore
            Text(
                "Size\ndefault 0.80\nval $size",
                color = Color.White,
                style = MaterialTheme.typography.labelSmall,
            )
            // This slider follows the same rules as the angle slider: a null size score puts the
            // thumb at 0, and the thumb only moves when a new state arrives.
            Slider(
                value = size ?: 0.0F,
                onValueChange = { dispatch(CameraSettingAction.SetAcceptedSizeScore(it)) },
                valueRange = 0F..1F,
                steps = 100
            )
        }
    }
}

/**
 * Null arguments are sent as empty strings, so every event carries all four keys.
 */
fun AnalyticsEventLogger.logServerError(
    url: String?,
    errorCode: String?,
    errorMessage: String?,
    cause: String?,
) {
    // The event goes only to the Amplitude provider, as listed in the provider argument.
    trackEvent(
        "Server error",
        listOf(AnalyticsProvider.Amplitude),
        "url" to (url ?: ""),
        "error_code" to (errorCode ?: ""),
        "error_message" to (errorMessage ?: ""),
        "cause" to (cause ?: ""),
    )
}
