@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui2

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * The composition local that MaterialTheme provides its colour scheme through; the screens read
 * it under these three names.
 */
object AppColors {
    @JvmField
    val local: ProvidableCompositionLocal<ColorScheme> = LocalColorScheme

    @JvmField
    val localColorScheme: ProvidableCompositionLocal<ColorScheme> = LocalColorScheme

    @JvmField
    val instance: ProvidableCompositionLocal<ColorScheme> = LocalColorScheme
}
