/*
 * Screen event carrying one step's result, built by ScanResultCollector after validation.
 */
package valsano

import app.savedstate.ScannerEvent as ScannerUiEvent
import scanner.textdata.ValsaNoStepResult

data class ValsaNoStepScanned(val stepResult: ValsaNoStepResult) : ScannerUiEvent
