package app.support

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.camera.ui.AppbarButton
import app.camera.ui.AppbarState

/**
 * The screens' app bar: the title (at the start or centred), the left button and the buttons on
 * the right, each an icon that calls its onClick; a button without a color takes onSurface.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(state: AppbarState, modifier: Modifier = Modifier) {
    val title: @Composable () -> Unit = { state.title?.let { Text(it, style = MaterialTheme.typography.titleLarge) } }
    val left: @Composable () -> Unit = { state.leftButton?.let { AppbarIcon(it) } }
    val right: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = { state.rightButtons.forEach { AppbarIcon(it) } }
    if (state.isTitleStartAligned) {
        androidx.compose.material3.TopAppBar(title, modifier, left, right)
    } else {
        CenterAlignedTopAppBar(title, modifier, left, right)
    }
}

@Composable
private fun AppbarIcon(button: AppbarButton) {
    val modifier = button.testTag?.let { Modifier.testTag(it) } ?: Modifier
    IconButton(onClick = button.onClick, modifier = modifier) {
        Icon(button.icon, button.description, tint = button.color ?: MaterialTheme.colorScheme.onSurface)
    }
}
