/*
 * Two composable functions, each rendering a single composable: ColorSection with a null argument,
 * or TypographySamples with no arguments.
 */
package app.support

import app.util2.TypographySamples
import editor.model.PageObjectLayout
import editor.model.LayoutPosition
import editor.model.LayoutSize
import app.theme.ColorSection
import androidx.compose.runtime.Composable

@Composable
fun showScreenPreview() {
  ColorSection(null)
}

@Composable
fun showContentPreview() {
  TypographySamples()
}
