/*
 * On each call, builds the onboarding screen state from the stored params and returns it as Any.
 */
package feature.onboarding.internal

import com.quarinix.feature.onboarding.api.OnboardingScreenParams
import com.quarinix.feature.onboarding.api.onboardingScreenState

internal class OnboardingScreenFactory(
    private val params: OnboardingScreenParams
) : () -> Any {
    override fun invoke(): Any = onboardingScreenState(params)
}
