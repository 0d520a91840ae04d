/*
 * Lays out the text-placing screen as a Scaffold with a top bar, bottom actions and a paged
 * picker, all wired to the same dispatcher. The pager starts at the page given in the params and
 * follows the state's page count.
 */
package app.util2

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.quarinix.feature.puttext.api.PutTextScreenParams
import app.mvi.ActionDispatcher
import editor.text.state.PutTextScreenState

object PutTextScreen {
    @Composable
    internal fun Content(
        params: PutTextScreenParams,
        state: PutTextScreenState,
        dispatch: ActionDispatcher
    ) {
        // The count is remembered per pages list and read through the pager's lambda, so the pager
        // follows the state's page count when it changes.
        val pageCount = remember(state.pages) { derivedStateOf { state.pages.size } }
        val pagerState = rememberPagerState(
            initialPage = params.initialPage,
            pageCount = { pageCount.value }
        )
        Scaffold(
            topBar = { renderTopBar(dispatch) },
            bottomBar = { renderActions(state, dispatch) },
            content = { paddings -> renderPicker(pagerState, dispatch, state, pageCount, paddings) }
        )
    }
}
