/*
 * Scanner event carrying the VIN measurement accepted by VinResultHandler.
 */
package torlarix

import app.measurement.Measurement
import app.savedstate.ScannerEvent

data class VinScanned(
    val result: Measurement
): ScannerEvent
