/*
 * JSON-side check standards; toSdk maps each of the eight to a CheckStandard, and none corresponds
 * to UnknownCheck.
 */
package io.gallero.sdk.ui.view.check.configuration.json

enum class JsonCheckStandard {
    USA,
    FRA,
    KWT,
    AUS,
    IND,
    ISR,
    UAE,
    CAN
}
