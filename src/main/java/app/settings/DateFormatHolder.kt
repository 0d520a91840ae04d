package app.settings

import android.content.Context
import app.resource.ResourceProvider
import java.text.DateFormat

/**
 * The context the settings screen resolves its strings with, and the format of the subscription's
 * expiry date in the device locale. FeatureDefinitionFactory 22 builds it with the app's resource
 * provider as well, of which no file reads anything.
 */
class DateFormatHolder(val context: Context, resourceProvider: ResourceProvider) {
    val dateFormatter: DateFormat
        get() = DateFormat.getDateInstance(DateFormat.LONG, context.resources.configuration.locales[0])
}
