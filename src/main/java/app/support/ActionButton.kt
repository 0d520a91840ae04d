package app.support

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

/**
 * The app's labelled button: its [text], with [icon] above it where given; [onClick] runs on a tap
 * while [enabled].
 */
@Composable
fun ActionButton(
    text: String,
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    onClick: () -> Unit,
) {
    Button(onClick = onClick, modifier = modifier, enabled = enabled, colors = colors) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            if (icon != null) Icon(icon, contentDescription = null)
            Text(text)
        }
    }
}

/** The colours of an [ActionButton] that is not the selected one. */
@Composable
fun defaultTint(): ButtonColors = ButtonDefaults.filledTonalButtonColors()
