package app.bramedex

import app.savedstate.ScannerEvent
import io.gallero.ehicscanner.model.EhicRecognitionResult

/**
 * Event carrying a successfully recognized health insurance card.
 */
data class HealthInsuranceCardScanned(val healthInsuranceCardRecognitionResult: EhicRecognitionResult): ScannerEvent
