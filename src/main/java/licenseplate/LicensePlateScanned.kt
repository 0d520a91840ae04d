/*
 * Scan event carrying one recognition result; equality and hash code depend only on that result,
 * so two events with equal results compare equal.
 */
package licenseplate

import app.savedstate.ScannerEvent
import rtu.RtuResult

internal class LicensePlateScanned(val rtuResult: RtuResult) : ScannerEvent {
   override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is LicensePlateScanned) return false
      if (rtuResult != other.rtuResult) return false
      return true
   }

   override fun hashCode(): Int = rtuResult.hashCode()

   override fun toString(): String = "LicensePlateScanned(rtuResult=$rtuResult)"
}
