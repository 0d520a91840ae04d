/*
 * Draws the open add menu and one entry's card content. FloatingMenuContent reads every colour,
 * the rotation and the open flag from Compose State, so a change to any of them recomposes it. The
 * entries are composed only while the flag is true, and both ways of closing hand menuExpanded and
 * false to setFlag. LabeledCardContent lays out one entry's icon and two lines of text.
 */
package app.support

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.animateFloatAsState
import com.quarinix.scanner.R

/**
 * The open add menu (showFloatingMenu's content, in no file): the scrim, the scan, files and
 * gallery entries sliding up while the menu opens, and the turned add button. A tap on the scrim
 * or the button closes the menu.
 */
@Composable
fun FloatingMenuContent(
    modifier: Modifier,
    menuExpanded: MutableState<Boolean>,
    menuBackground: State<Color>,
    onScan: () -> Unit,
    onFiles: () -> Unit,
    onGallery: () -> Unit,
    fabBackground: State<Color>,
    fabForeground: State<Color>,
    fabRotation: State<Float>,
) {
    // The offset's target is 0 while open and 56 while closed, so entries that appear on opening
    // animate from 56 down to 0. On closing they leave the composition at once, so the way back to
    // 56 is never seen on them. At first composition the value starts at its target, so a menu
    // that is already open shows no slide.
    val shift = animateFloatAsState(if (menuExpanded.value) 0f else 56f, label = "addMenuEntriesAnimation")
    // With no interaction source and no indication the scrim shows no ripple, and since it fills
    // the whole area it takes every tap outside the entries and the button.
    Box(modifier.fillMaxSize().background(menuBackground.value).clickable(null, null) { setFlag(menuExpanded, false) }) {
        Column(
            Modifier.align(Alignment.BottomEnd).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.End,
        ) {
            // When the flag is false, only the button stays composed.
            if (menuExpanded.value) {
                // The entries run scan, files, gallery from top to bottom, and all three read the
                // same shift value, so they move together.
                showLabeledField(stringResource(R.string.main_screen_add_camera), ImageVector.vectorResource(R.drawable.ic_add_camera), stringResource(R.string.main_screen_add_camera_hint), shift.value, onScan)
                showLabeledField(stringResource(R.string.main_screen_add_files), ImageVector.vectorResource(R.drawable.ic_add_files), stringResource(R.string.main_screen_add_files_hint), shift.value, onFiles)
                showLabeledField(stringResource(R.string.main_screen_add_gallery), ImageVector.vectorResource(R.drawable.ic_add_gallery), stringResource(R.string.main_screen_add_gallery_hint), shift.value, onGallery)
            }
            FloatingActionButton(onClick = { setFlag(menuExpanded, false) }, containerColor = fabBackground.value, contentColor = fabForeground.value) {
                // Modifier.rotate takes degrees and turns only the label, not the button's shape.
                Text(stringResource(R.string.main_screen_add), Modifier.rotate(fabRotation.value))
            }
        }
    }
}

/** A menu entry's card content: its icon, then its title over its hint. */
@Composable
fun LabeledCardContent(icon: ImageVector, labelContent: String, label: String) {
    Row(Modifier.padding(horizontal = 16.dp).fillMaxHeight(), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null)
        Spacer(Modifier.width(12.dp))
        Column {
            Text(label, style = MaterialTheme.typography.titleSmall)
            Text(labelContent, style = MaterialTheme.typography.bodySmall)
        }
    }
}
