package app.genericdocument.ui

import android.content.Context
import android.util.TypedValue
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerNativeConfiguration

/** The custom configuration that the generic document screen read from its intent. */
class ConfigurationHolder {
    var jsonConfiguration: GenericDocumentRecognizerJsonConfiguration? = null
    var nativeConfiguration: GenericDocumentRecognizerNativeConfiguration? = null

    companion object {
        /** The colour the context's theme gives the attribute. */
        fun getThemeColor(context: Context, attr: Int): Int {
            val value = TypedValue()
            context.theme.resolveAttribute(attr, value, true)
            return value.data
        }
    }
}
