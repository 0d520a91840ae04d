/*
 * Renders a preview of the Material color scheme under four theme settings: light and dark, each
 * with and without dynamic color. ThemeSwitchRow lays out two rows of two columns and wraps each
 * ColorSection in ThemeOverride with a different pair of dark and dynamic-color flags.
 * ColorSection then lists one ColorSwatch per scheme role, all taken from
 * MaterialTheme.colorScheme.
 */
package app.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Shows [label] followed by a swatch for each color of the current Material color scheme.
 */
@Composable
fun ColorSection(label: String, modifier: Modifier) {
    // Read once here; the section background, the title and every swatch below take their colors
    // from this one scheme.
    val colors = MaterialTheme.colorScheme

    Column(
        modifier = modifier
            .background(colors.background)
            .padding(4.dp)
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.titleLarge,
            color = colors.onBackground
        )

        // Roles are listed group by group as color and on-color pairs, with each group's container
        // pair after it.
        ColorSwatch("Primary", colors.primary)
        ColorSwatch("OnPrimary", colors.onPrimary)
        ColorSwatch("PrimaryContainer", colors.primaryContainer)
        ColorSwatch("OnPrimaryContainer", colors.onPrimaryContainer)

        ColorSwatch("Secondary", colors.secondary)
        ColorSwatch("OnSecondary", colors.onSecondary)
        ColorSwatch("SecondaryContainer", colors.secondaryContainer)
        ColorSwatch("OnSecondaryContainer", colors.onSecondaryContainer)

        ColorSwatch("Tertiary", colors.tertiary)
        ColorSwatch("OnTertiary", colors.onTertiary)
        ColorSwatch("TertiaryContainer", colors.tertiaryContainer)
        ColorSwatch("OnTertiaryContainer", colors.onTertiaryContainer)

        ColorSwatch("Error", colors.error)
        ColorSwatch("OnError", colors.onError)
        ColorSwatch("ErrorContainer", colors.errorContainer)
        ColorSwatch("OnErrorContainer", colors.onErrorContainer)

        ColorSwatch("Background", colors.background)
        ColorSwatch("OnBackground", colors.onBackground)
        ColorSwatch("Surface", colors.surface)
        ColorSwatch("OnSurface", colors.onSurface)
        ColorSwatch("SurfaceVariant", colors.surfaceVariant)
        ColorSwatch("OnSurfaceVariant", colors.onSurfaceVariant)

        ColorSwatch("Outline", colors.outline)
        ColorSwatch("OutlineVariant", colors.outlineVariant)
    }
}

@Composable
fun ColorSwatch(name: String, color: Color) {
    // The text color is a fixed literal, not a scheme color, so it stays the same on every swatch
    // and theme; background comes before padding, so the swatch color also fills the 8dp padding.
    Text(
        text = name,
        color = Color(0xEE555555),
        modifier = Modifier
            .background(color)
            .padding(8.dp)
            .fillMaxWidth()
    )
}

@Composable
fun ThemeSwitchRow(modifier: Modifier = Modifier) {
    // verticalScroll wraps the whole grid, so all four sections scroll together as one column.
    Column(modifier = modifier.verticalScroll(rememberScrollState()).fillMaxSize()) {
        Row {
            // Modifier.weight comes from the enclosing Row scope, so the two sections in a row
            // split its width equally.
            ThemeOverride(dynamicColor = false, dark = false) { ColorSection("Light", Modifier.weight(1f)) }
            ThemeOverride(dynamicColor = false, dark = true) { ColorSection("Dark", Modifier.weight(1f)) }
        }
        Row {
            // Same light and dark split as the row above, with dynamicColor set to true instead of
            // false.
            ThemeOverride(dynamicColor = true, dark = false) { ColorSection("Light accent", Modifier.weight(1f)) }
            ThemeOverride(dynamicColor = true, dark = true) { ColorSection("Dark accent", Modifier.weight(1f)) }
        }
    }
}
