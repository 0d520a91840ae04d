package t

import android.util.Log
import io.gallero.sap.SDKLicenseErrorHandler

/**
 * The app's answer to a refused SDK licence: it logs it; the SDK itself swaps in its no-op
 * engines.
 */
class LicenseErrorHandler : SDKLicenseErrorHandler {
    override fun handle(status: Int, feature: Int, statusMessage: String) {
        Log.w("GalleroSDK", "License error $status for feature $feature: $statusMessage")
    }
}
