package app.contour

import app.zenlavel.PageFileStorage
import image.export.BitmapFileStore
import io.gallero.sdk.core.contourdetector.ContourDetector

/**
 * Holds the file processor, the page file storage and the contour detector.
 */
open class DetectionPipeline(
        val fileIOProcessor: BitmapFileStore,
        val pageFileStorage: PageFileStorage,
        val contourDetector: ContourDetector)
