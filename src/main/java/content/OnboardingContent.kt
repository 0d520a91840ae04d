/*
 * Draws the onboarding pager and its buttons and keeps the pager and the store's current page in
 * step in both directions. When committedState changes, ScrollToPageEffect moves the pager. When a
 * swipe settles, its direction relative to the store's page is sent as one Next or Previous
 * action. The buttons and links only dispatch actions, and the resulting state comes back through
 * committedState.
 */
package content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.mvi.ActionDispatcher
import com.quarinix.scanner.R
import onboarding.OnboardingScreenState
import onboarding.ScrollToPageEffect
import onboarding2.ActionOnGetStarted
import onboarding2.ActionOnSignIn
import onboarding2.NextAction
import onboarding2.OpenPrivacyPolicy
import onboarding2.OpenTermsOfService
import onboarding2.PreviousAction
import pages.OnboardingPage

/**
 * The onboarding slides: a pager that follows the store's page, a button that moves on (Get
 * Started on the last page), the e-mail sign-in link and the terms and privacy links. A swipe is
 * handed to the store as Next or Previous, so the store's page stays the one shown.
 */
@Composable
fun OnboardingContent(
    committedState: OnboardingScreenState,
    handle: ActionDispatcher,
) {
    val pagerState = rememberPagerState { OnboardingPage.pages.size }
    // The long-running collector below reads the latest state through this, so it need not restart
    // on every state change.
    val state by rememberUpdatedState(committedState)
    // This effect restarts on each new committedState, so every page change in the store drives
    // the pager.
    LaunchedEffect(committedState) { ScrollToPageEffect(committedState, pagerState) }
    LaunchedEffect(pagerState) {
        // settledPage changes only once a scroll has come to rest. A scroll made by
        // ScrollToPageEffect ends on the store's own page, compares equal and dispatches nothing.
        snapshotFlow { pagerState.settledPage }.collect { page ->
            val current = state.currentPage.ordinal
            // A jump of several pages still sends a single action: settling on page 3 while the
            // store is on page 1 sends one NextAction.
            when {
                page > current -> handle.dispatch(NextAction)
                page < current -> handle.dispatch(PreviousAction)
            }
        }
    }
    // With three entries lastIndex is 2, so the store's third page turns the button into Get
    // Started.
    val isLast = committedState.currentPage.ordinal == OnboardingPage.entries.lastIndex
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f).fillMaxWidth()) { page ->
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // page is zero-based, so the first slide reads 1 / 3 with three pages.
                Text(text = "${page + 1} / ${OnboardingPage.pages.size}")
            }
        }
        Button(
            onClick = { handle.dispatch(if (isLast) ActionOnGetStarted else NextAction) },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(if (isLast) R.string.onboarding_get_started else R.string.onboarding_next))
        }
        TextButton(onClick = { handle.dispatch(ActionOnSignIn) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.onboarding_sign_in))
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = { handle.dispatch(OpenTermsOfService) }) {
                Text(stringResource(R.string.onboarding_term_of_service))
            }
            TextButton(onClick = { handle.dispatch(OpenPrivacyPolicy) }) {
                Text(stringResource(R.string.onboarding_personal_data))
            }
        }
    }
}
