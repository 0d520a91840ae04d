/*
 * The two scan strategies as written in the JSON configuration, classic and ML based.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

enum class JsonLicensePlateScanStrategy {
    CLASSIC, ML_BASED
}
