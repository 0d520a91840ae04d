package status

import io.gallero.sap.LicenseStatus

/**
 * Why a frame handler did not run its engine: the licence status it was refused with.
 */
data class DetectionStatusResult(val status: LicenseStatus, val code: Int)
