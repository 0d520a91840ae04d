package app.camera4

import app.util2.ScanResult

/**
 * A recognition that succeeded, carrying what it found.
 */
class SuccessResult(val value: Any?) : ScanResult() {
    override fun toString(): String = "SuccessResult(value=$value)"
}
