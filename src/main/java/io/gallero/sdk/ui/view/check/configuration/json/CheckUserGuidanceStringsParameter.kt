/*
 * Names the five user guidance strings that JsonCheckUserGuidanceStrings.getIterator can report as
 * set.
 */
package io.gallero.sdk.ui.view.check.configuration.json

enum class CheckUserGuidanceStringsParameter {
    StartScanning,
    Scanning,
    EnergySaving,
    Capturing,
    Processing
}
