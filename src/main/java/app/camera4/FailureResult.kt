package app.camera4

import app.util2.ScanResult

/**
 * A recognition that failed, carrying why (for instance a detection status).
 */
class FailureResult(val error: Any?) : ScanResult() {
    override fun toString(): String = "FailureResult(error=$error)"
}
