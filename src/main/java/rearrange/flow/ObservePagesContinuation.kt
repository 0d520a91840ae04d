package rearrange.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import pages.ObservePages
import pages.PagesObserved
import pages.RearrangeState

/**
 * Answers every [ObservePages] request with the pages of the current state.
 */
internal fun RearrangeSideEffects.observePages(
    requests: Flow<ObservePages>,
    states: Flow<RearrangeState>,
): Flow<app.mvi.Action> = flow {
    requests.collect {
        // Each request reads the latest state once, waiting until one is available.
        emit(PagesObserved(states.first().pages))
    }
}
