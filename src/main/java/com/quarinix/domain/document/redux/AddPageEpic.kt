/*
 * Turns page-adding actions into side effects. A bare add-page request navigates to the scanner
 * route built from the current state. Gallery-image and file actions import through the gateway on
 * the IO dispatcher, wrapped in progress-on and progress-off actions, and are followed by a
 * nothing-imported action when too few pages arrive. The import helpers enforce a minimum duration
 * and log analytics only for a positive page count.
 */
package com.quarinix.domain.document.redux

import android.net.Uri
import app.action.ShowProcessingProgressAction
import app.analytics.EventLogger
import app.events.Event
import app.events.EventEmitter
import app.flow6.Constants
import app.mvi.Epic
import app.flow.ignoreElements
import app.mvi.Action
import app.util2.trackEvent
import com.quarinix.domain.document.shipping.DocumentImportGateway
import com.quarinix.multiplatform.common.storage.api.entity.payloadOrNull
import document.AddFilesAction
import document.AddGalleryImageAction
import document.NothingImported as BarcodeListEvent
import pages.AddPage as DocumentAction
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import app.events.send
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform

public fun <S : Any> addPageEpic(
    documentImportGateway: DocumentImportGateway,
    navigationDispatcher: EventEmitter,
    dispatchers: Constants,
    scannerRoute: (S) -> Event
): Epic<S, Action> {
    return Epic { states, actions ->
        // The store reduces an action before its epics see it, so the state read here already
        // holds it.
        val documentActionEffects = actions.filter { it == DocumentAction }
            .flatMapLatest { states.take(1) }
            .onEach { navigationDispatcher.send(scannerRoute(it)) }
            .ignoreElements<Action>()

        val addGalleryImageEffects = actions.filterIsInstance<AddGalleryImageAction>()
            .flatMapConcat { action ->
                flow<Action> {
                    emit(ShowProcessingProgressAction(true))

                    val photoCount = documentImportGateway.handleImages(action.uris)

                    emit(ShowProcessingProgressAction(false))

                    // With 3 URIs and 2 imported pages the counts differ, so nothing-imported is
                    // emitted. An empty URI list never triggers it.
                    if (action.uris.isNotEmpty() && photoCount != action.uris.count()) {
                        emit(BarcodeListEvent)
                    }
                }
            }
            .flowOn(dispatchers.io)

        val addFileActionEffects = actions.filterIsInstance<AddFilesAction>()
            .transform<AddFilesAction, Action> { action ->
                val uri = action.uri ?: return@transform
                emit(ShowProcessingProgressAction(true))

                // Try the file as a PDF first, then fall back to importing it as an image
                val pageCount = documentImportGateway.handlePdf(uri)
                    .takeIf { it > 0 } ?: documentImportGateway.handleImages(listOf(uri))

                emit(ShowProcessingProgressAction(false))

                // Only when both the PDF and the image attempts yield 0 pages.
                if (pageCount < 1) {
                    emit(BarcodeListEvent)
                }
            }
            .flowOn(dispatchers.io)

        // The three effect streams run side by side, so navigation is not held up by a running
        // import.
        merge(documentActionEffects, addGalleryImageEffects, addFileActionEffects)
    }
}

public suspend fun DocumentImportGateway.handleImages(
    uris: List<Uri>
): Int {
    val pageCount = withMinTime(700) {
        // A missing payload counts as 0 pages, which callers treat as a failed import.
        prepareJpgPages(uris).payloadOrNull ?: 0
    }

    if (pageCount > 0) {
        EventLogger.trackEvent(
            "Photos imported",
            "photos_count" to pageCount.toString()
        )
    }

    return pageCount
}

public suspend fun DocumentImportGateway.handlePdf(uri: Uri): Int {
    val importResult = withMinTime(700) { preparePdfDocument(uri) }
    val pageCount = importResult.payloadOrNull ?: 0
    if (pageCount > 0) {
        EventLogger.trackEvent(
            "Files imported",
            "files_count" to "1",
            "pages_count" to pageCount.toString(),
            "format" to "pdf"
        )
    }
    return pageCount
}

// Runs the block, but returns no sooner than the given number of milliseconds
private suspend fun <R> withMinTime(time: Long, block: suspend () -> R) = coroutineScope {
    val timerJob = async { delay(time) }
    val asyncBlock = async { block() }
    // The timer and the block run concurrently, so the total time is the larger of 700 ms and the
    // block's own duration. If the block fails, coroutineScope cancels the timer and the error is
    // rethrown.
    timerJob.join()
    asyncBlock.await()
}
