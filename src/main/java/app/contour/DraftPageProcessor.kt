package app.contour

import image.export.BitmapFileStore
import io.gallero.sdk.core.contourdetector.ContourDetector
import page.draft.DraftPageFileStorage

/**
 * The draft pages' processor (the document scanner's filterDraftDocumentPageUseCase, through
 * DraftPageProcessorHolder), over the file store, the draft page files and a contour detector of
 * its own. Type only: no file calls a member of it, so none is declared.
 */
class DraftPageProcessor(
    fileIOProcessor: BitmapFileStore,
    draftPageFileStorage: DraftPageFileStorage,
    contourDetector: ContourDetector,
)
