/*
 * Gives the three orientation lock settings a JSON configuration may choose from.
 */
package io.gallero.sdk.ui.configuration.json

public enum class JsonOrientationLockMode {
    NONE,
    PORTRAIT,
    LANDSCAPE
}
