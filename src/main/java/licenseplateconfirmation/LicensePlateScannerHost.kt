package licenseplateconfirmation

import rtu.RtuResult

/** The activity behind the licence plate confirmation dialog: what confirming or retrying does. */
interface LicensePlateScannerHost {
    fun onLicensePlateConfirmed(result: RtuResult)
    fun resetState()
}
