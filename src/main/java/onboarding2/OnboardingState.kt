package onboarding2

import android.os.Parcelable
import app.mvi.Action
import kotlinx.parcelize.Parcelize
import pages.OnboardingPage

/**
 * The onboarding store's state: the page shown and whether Next was pressed on the last page.
 * Parcelable, so the state backup can keep it in the SavedStateHandle.
 */
@Parcelize
data class OnboardingState(
    val currentPage: OnboardingPage,
    val isLastPage: Boolean,
) : Parcelable

/** Moves to the next page (the slide button or a swipe forward). */
object NextAction : Action

/** Moves to the previous page (a swipe back). */
object PreviousAction : Action

/** The Get Started button: onboarding ends. */
object ActionOnGetStarted : Action

/** The e-mail sign-in link: a subscription bought on the web is unlocked over the onboarding. */
object ActionOnSignIn : Action

object OpenTermsOfService : Action

object OpenPrivacyPolicy : Action

/**
 * Folds an action into the onboarding state: Next and Previous move one page and stop at the
 * ends; the other actions leave the state as it is.
 */
internal fun reduceOnboarding(state: OnboardingState, action: Action): OnboardingState =
    state.copy(
        currentPage = when (action) {
            // At the last page getOrNull returns null and the page stays put.
            NextAction -> OnboardingPage.entries.getOrNull(state.currentPage.ordinal + 1) ?: OnboardingPage.entries[state.currentPage.ordinal]
            // At the first page, ordinal 0 - 1 = -1 has no entry, so the page stays at ordinal 0.
            PreviousAction -> OnboardingPage.entries.getOrNull(state.currentPage.ordinal - 1) ?: OnboardingPage.entries[state.currentPage.ordinal]
            else -> state.currentPage
        },
        isLastPage = when (action) {
            // This compares the page from before the move, so it turns true only on a Next
            // pressed while already on the last page.
            NextAction -> state.currentPage.ordinal == OnboardingPage.entries.lastIndex
            PreviousAction -> false
            else -> state.isLastPage
        }
    )
