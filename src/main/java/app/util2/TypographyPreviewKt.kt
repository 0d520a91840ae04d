/*
 * Shows one line of text for each Material 3 typography style of the current theme, top to bottom
 * in a scrollable column that fills the available space. Each label is fixed text naming the style
 * and its metrics, while the style itself comes from MaterialTheme, so changing the theme changes
 * how a line looks but not what it says. The final line shows a monospace variant for checking how
 * narrow debug text looks.
 */
package app.util2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

@Composable
public fun TypographySamples() {
    // Remembered so the scroll position survives recomposition; verticalScroll lets the list
    // exceed the screen height.
    val scroller = rememberScrollState()
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(scroller),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Headline Large - Roboto 32/40 . 0", style = MaterialTheme.typography.headlineLarge)
        Text("Headline Medium - Roboto 28/36 . 0", style = MaterialTheme.typography.headlineMedium)
        Text("Headline Small - Roboto 24/32 . 0", style = MaterialTheme.typography.headlineSmall)
        Text("Title Large - Roboto Regular 22/28 . 0", style = MaterialTheme.typography.titleLarge)
        Text("Title Medium - Roboto Medium 16/24 . +0.15", style = MaterialTheme.typography.titleMedium)
        Text("Title Small - Roboto Medium 14/20 . +0.1", style = MaterialTheme.typography.titleSmall)
        Text("Label Large - Roboto Medium 14/20 . +0.1", style = MaterialTheme.typography.labelLarge)
        Text("Label Medium - Roboto Medium 12/16 . +0.5", style = MaterialTheme.typography.labelMedium)
        Text("Label Small - Roboto Medium 11/16 . +0.5", style = MaterialTheme.typography.labelSmall)
        Text("Body Large - Roboto 16/24 . +0.5", style = MaterialTheme.typography.bodyLarge)
        Text("Body Medium - Roboto 14/20 . +0.25", style = MaterialTheme.typography.bodyMedium)
        Text("Body Small - Roboto 12/16 . +0.4", style = MaterialTheme.typography.bodySmall)
        // copy keeps bodyMedium's other attributes and replaces only the font size, with 10 sp,
        // and the family, with monospace.
        Text("Debug/Monospace", style = MaterialTheme.typography.bodyMedium.copy(fontSize = 10.sp, fontFamily = FontFamily.Monospace))
    }
}
