package app.brariren.ui

import app.savedstate.ScannerEvent
import result.ResultWrapper

/** Event sent once a medical certificate has been recognized. */
internal data class MedicalCertificateScanned(
    val rtuResult: ResultWrapper
) : ScannerEvent
