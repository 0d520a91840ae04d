package configuration

import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration

/** The custom configuration that CroppingActivity read from its intent. */
internal class ConfigurationHolder {
    var json: CroppingJsonConfiguration? = null
    var native: CroppingNativeConfiguration? = null

    companion object {
        /** A button's content description: its label, then its hint. */
        fun accessibilityDescription(label: String?, hint: String?): String? =
            listOfNotNull(label, hint).takeIf { it.isNotEmpty() }?.joinToString(", ")
    }
}
