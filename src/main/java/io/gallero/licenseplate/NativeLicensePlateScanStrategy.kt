package io.gallero.licenseplate

/**
 * Scanner strategies; nativeId is the number the native scanner takes.
 */
enum class NativeLicensePlateScanStrategy(val nativeId: Int) {
    LicensePlateClassic(0),
    LicensePlateML(1)
}
