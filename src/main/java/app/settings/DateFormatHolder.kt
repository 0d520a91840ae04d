package app.settings

import android.content.Context
import java.text.DateFormat

/**
 * The context the settings screen resolves its strings with, and the format of the subscription's
 * expiry date in the device locale.
 */
class DateFormatHolder(val context: Context) {
    val dateFormatter: DateFormat
        get() = DateFormat.getDateInstance(DateFormat.LONG, context.resources.configuration.locales[0])
}
