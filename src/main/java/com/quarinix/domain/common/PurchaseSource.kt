/*
 * Purchase entry points, each with a raw String value, such as "export" for Export.
 */
package com.quarinix.domain.common

enum class PurchaseSource(val rawValue: String) {

    SettingsScreen("settings_screen"),
    Onboarding("onboarding"),
    Export("export"),
    FourthDocument("fourth_document"),
    TextRecognizer("text_recognizer")
}
