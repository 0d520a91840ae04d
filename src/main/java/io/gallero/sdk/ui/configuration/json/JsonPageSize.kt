/*
 * Names the paper size choices: standard formats plus a CUSTOM constant.
 */
package io.gallero.sdk.ui.configuration.json

public enum class JsonPageSize {
    LETTER,
    LEGAL,
    A3,
    A4,
    A5,
    B4,
    B5,
    EXECUTIVE,
    US4x6,
    US4x8,
    US5x7,
    COMM10,
    CUSTOM
}
