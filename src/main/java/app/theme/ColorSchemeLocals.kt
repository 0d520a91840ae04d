// The colour-scheme local of ColorDemo.kt, cut from it.
package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Reading this without a provider throws. Because it is static, a new value recomposes the whole
 * provided subtree, not just its readers.
 */
val LocalColorScheme = staticCompositionLocalOf<ColorSchemePlus> { error("No ColorSchemePlus provided") }

/**
 * Like LocalColorScheme, this throws when no ColorSchemePlus is provided.
 */
val MaterialTheme.defaultColorScheme: ColorSchemePlus
    @Composable get() = LocalColorScheme.current
