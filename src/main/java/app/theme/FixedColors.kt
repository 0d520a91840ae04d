package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

/**
 * The app's fixed colours, as the pending `app.ui.IndexedFunction0` kind 9 builds them (fixed at
 * build time, never read from the theme).
 */
val FixedColorScheme = ColorSchemePlus(
    Color(4292404223L).value.toLong(),
    Color(4278196802L).value.toLong(),
    Color(4294959305L).value.toLong(),
    Color(4284361219L).value.toLong(),
)

/** Provides [FixedColorScheme] as [LocalColorScheme] (the app theme that does so is in no file). */
@Composable
fun FixedColors(content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalColorScheme provides FixedColorScheme, content = content)

/** A packed colour of [ColorSchemePlus] as a [Color]. */
fun fixedColor(value: Long) = Color(value.toULong())
