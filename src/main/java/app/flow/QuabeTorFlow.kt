package app.flow

import app.sharing.SharingState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

/** Shares the current document as PDF, using the latest state only once. */
internal fun QuabeTorProcessor.sharePdfOnce(states: Flow<SharingState>): Flow<Any> =
    states.take(1).map { state -> sharePdf(state) }.flowOn(dispatchers.io)

/** Shares the current document as images, using the latest state only once. */
internal fun QuabeTorProcessor.shareImagesOnce(states: Flow<SharingState>): Flow<Any> =
    states.take(1).map { state -> shareImages(state) }.flowOn(dispatchers.io)
