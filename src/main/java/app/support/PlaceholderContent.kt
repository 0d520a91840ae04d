package app.support

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.camera.ui.PlaceholderSpec

/**
 * Covers the content while [PlaceholderSpec.isLoading]: the illustration with its title or text
 * and secondary line when it has an image, else a progress indicator (on the background colour
 * when fullscreen). Nothing is drawn once loading is over.
 */
@Composable
fun PlaceholderContent(state: PlaceholderSpec, modifier: Modifier = Modifier) {
    if (!state.isLoading) return
    val background = if (state.isFullscreen || state.imageRes != null) modifier.background(MaterialTheme.colorScheme.background) else modifier
    Column(background.padding(24.dp), Arrangement.Center, Alignment.CenterHorizontally) {
        if (state.imageRes == null) {
            CircularProgressIndicator()
            return@Column
        }
        Image(painterResource(state.imageRes), null)
        (state.title ?: state.textRes?.let { stringResource(it) })?.let { Text(it, style = MaterialTheme.typography.titleMedium) }
        state.secondaryRes?.let { Text(stringResource(it), style = MaterialTheme.typography.bodyMedium) }
    }
}
