/*
 * Maps a font weight and style to flag bits, 1 for weight W600 or heavier and 2 for italic, so a
 * heavy italic gives 3; also starts a trace from the registered factory.
 */
package app.util2

import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import app.analytics.PerformanceTrace
import app.analytics.TraceProvider

internal fun resolveAxisFlags(
    overclockPercent: FontWeight,
    isTurboMuleScout: FontStyle
): Int = when {
    overclockPercent >= FontWeight.W600 && isTurboMuleScout == FontStyle.Italic -> 3
    overclockPercent >= FontWeight.W600 -> 1
    isTurboMuleScout == FontStyle.Italic -> 2
    else -> 0
}

fun startNamedTask(name: String): PerformanceTrace {
    return TraceProvider.traceFactory!!.invoke(name).apply {
        trace.start()
    }
}
