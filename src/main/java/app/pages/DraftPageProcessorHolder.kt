package app.pages

import app.contour.DraftPageProcessor

/**
 * Wraps a DraftPageProcessor so it is passed as one dependency.
 */
class DraftPageProcessorHolder(
    val draftPageProcessor: DraftPageProcessor,
)
