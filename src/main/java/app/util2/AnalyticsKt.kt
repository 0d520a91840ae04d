package app.util2

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontListFontFamily
import app.analytics.AnalyticsCallback

fun fontFamilyOf(vararg fonts: Font): FontListFontFamily {
    // The list constructor is internal; FontFamily(list) makes the same class.
    return FontFamily(fonts.asList()) as FontListFontFamily
}

/**
 * Params become a map, and a repeated key keeps its last value.
 */
fun AnalyticsCallback.trackEvent(event: String, targets: List<*>, vararg params: Pair<String, Any?>)
{
    onEvent(
        event,
        targets,
        mapOf(*params)
    )
}

/**
 * The form the screens' effects use: an event with its params and no named targets.
 */
fun app.analytics.EventLogger.Companion.trackEvent(event: String, vararg params: Pair<String, String>) =
    app.analytics.EventLogger.track(event, emptyList(), *params)

fun app.analytics.EventLogger.Companion.trackEvent(event: String, params: Map<String, String>) =
    app.analytics.EventLogger.track(event, emptyList(), *params.toList().toTypedArray())

/**
 * The form that names the logger (a category such as EventLogger.MIGRATION) the event goes to.
 */
fun trackEvent(category: app.analytics.MemoEventLogger, message: String, vararg params: Pair<String, String>) =
    category.logEvent(message, emptyList(), mapOf(*params))
