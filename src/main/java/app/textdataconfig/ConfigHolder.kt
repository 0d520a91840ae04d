package app.textdataconfig

import io.gallero.sdk.ui.view.generictext.configuration.json.ValsaNoJsonConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.json.ValsaNoNativeConfiguration

/**
 * Mutable holder for the text line scanner's JSON and native configurations; both start null.
 */
class ConfigHolder {
    var jsonConfiguration: ValsaNoJsonConfiguration? = null
    var nativeConfiguration: ValsaNoNativeConfiguration? = null
}
