package lorlatro

import app.util2.ScanResult

/** Gets what the MRZ frame analyzer found in a frame; true means the result was handled. */
interface MrzListener {
    fun onScanResult(result: ScanResult): Boolean
}
