/*
 * Builds a ScaledDensity from the context's display density and font scale. Also writes
 * comma-separated question-mark placeholders.
 */
package app.util2

import android.content.Context
import android.content.res.Configuration
import fontscaling.FontScaleFunctionFactory
import unit.LinearFontScale
import unit.ScaledDensity

internal fun createDensity(ctx: Context): ScaledDensity {
    val configuration: Configuration = ctx.resources.configuration
    val fontScale = configuration.fontScale
    // The factory may return null; a linear scale of the same factor is used then.
    val fontScaleNonLinearFactor = FontScaleFunctionFactory.create(fontScale)
    return ScaledDensity(
        density = ctx.resources.displayMetrics.density,
        fontScale = fontScale,
        fontScaleNonLinearFactor = fontScaleNonLinearFactor ?: LinearFontScale(fontScale)
    )
}

internal fun appendPlaceholders(size: Int, builder: StringBuilder) {
    for (i in 0 until size) {
        builder.append("?")
        // The comma is skipped after the last mark, so size 3 gives "?,?,?" and size 0 appends
        // nothing.
        if (i < size - 1) {
            builder.append(",")
        }
    }
}
