package io.gallero.sap

/**
 * Told each time a feature is asked for while the licence does not allow it: the LicenseStatus
 * code, the DetectionFeature code and a readable message.
 */
fun interface SDKLicenseErrorHandler {
    fun handle(status: Int, feature: Int, statusMessage: String)
}
