/*
 * Gives the three page direction choices, including AUTO, for a JSON configuration.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonPageDirection {
    PORTRAIT,
    LANDSCAPE,
    AUTO
}
