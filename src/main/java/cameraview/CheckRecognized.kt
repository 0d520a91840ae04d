/*
 * Scanner event that carries a recognized check wrapped in a ResultWrapper.
 */
package cameraview

import app.savedstate.ScannerEvent
import result.ResultWrapper

data class CheckRecognized(val rtuResult: ResultWrapper) : ScannerEvent
