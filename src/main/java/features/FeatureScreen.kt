package features

import app.events.Router
import com.quarinix.feature.onboarding.api.OnboardingRegistry

/**
 * The feature screens of the root navigation host, each through its registry (route and
 * destination).
 */
enum class FeatureScreen(val registration: Router<*>) {
    ONBOARDING(OnboardingRegistry),
}
