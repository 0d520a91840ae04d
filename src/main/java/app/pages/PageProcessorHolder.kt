package app.pages

import app.contour.DetectionPipeline

/**
 * Gives CropAndSavePageFlow the pipeline whose pageFileStorage it reads and writes.
 */
internal class PageProcessorHolder(
    val pageProcessor: DetectionPipeline,
)
