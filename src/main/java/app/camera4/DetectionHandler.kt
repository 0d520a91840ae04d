package app.camera4

import app.util2.ScanResult

/**
 * Gets what a frame handler found; true means the result was handled.
 */
interface DetectionHandler {
    fun onResult(result: ScanResult): Boolean
}
