// Stand-in for the scanning SDK's native library (see README "Stand-ins"): the licence check
// behind SapManager, as a Robolectric shadow. No key can pass it: it always answers "corrupted
// licence" and grants no feature.
package galleronative

import io.gallero.sap.LicenseStatus
import io.gallero.sap.SapManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(SapManager::class)
class ShadowSapManager {
    @Implementation
    protected fun checkLicenseNative(licenseKey: String, applicationId: String): IntArray =
        intArrayOf(LicenseStatus.FAILURE_CORRUPTED.code)
}
