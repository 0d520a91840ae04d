package app.flow

import app.analytics.EventLogger
import app.sharing.ErrorAction
import app.sharing.FinishAction
import app.sharing.SharingState

/** Exports the document of [state] as PDF and opens the share sheet for it. */
internal suspend fun QuabeTorProcessor.sharePdf(state: SharingState): Any {
    // A state without a document id fails before anything is logged.
    val documentId = state.documentId ?: return ErrorAction()
    EventLogger.track("Select export type", emptyList(), "type" to "pdf")
    val title: String = documentContentGatewayFactory.create(documentId).getName().orEmpty()
    val uri = exportGateway.preparePdfDocument(documentId)
    // The review prompt is scheduled only after the share sheet actually opened; otherwise an
    // ErrorAction is returned.
    return if (uri != null && navPort.sharePdfIntent(uri, title)) {
        reviewPort.scheduleShowReviewOnOpen()
        FinishAction
    } else {
        ErrorAction()
    }
}

/** Exports the pages of the document of [state] as JPEG images and opens the share sheet for them. */
internal suspend fun QuabeTorProcessor.shareImages(state: SharingState): Any {
    val documentId = state.documentId ?: return ErrorAction()
    EventLogger.track("Select export type", emptyList(), "type" to "jpeg")
    val title: String = documentContentGatewayFactory.create(documentId).getName().orEmpty()
    // An empty page list counts as a failed export, just like a null PDF uri.
    val pages = exportGateway.prepareJpgPages(documentId).takeIf { it.isNotEmpty() }
    return if (pages != null && navPort.shareImagesIntent(pages, title)) {
        reviewPort.scheduleShowReviewOnOpen()
        FinishAction
    } else {
        ErrorAction()
    }
}
