package app.pages

import app.zenlavel.PageFileStorage
import io.gallero.sdk.core.contourdetector.ContourDetector

/**
 * Receiver of DetectDocumentFlow's run block, supplying the detector and page file storage.
 */
internal class ContourDetectorHolder(
    val contourDetector: ContourDetector,
    val pageFileStorage: PageFileStorage,
)
