/*
 * Builds the navigation events that onboarding emits: email sign-in, the finish of onboarding, and
 * web pages for the privacy policy and terms of service. Only the finish route depends on state,
 * through the subscription check on the stored gateway.
 */
package app.onboarding

import android.content.Context
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.feature.authentication.api.EmailAuthRegistry
import com.quarinix.feature.authentication.api.EmailAuthScreenParams
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.billingstorage.api.hasSubscription
import com.quarinix.feature.onboarding.api.dependencies.OnboardingNavPort
import com.quarinix.feature.paywall.api.PaywallRegistry
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.webview.api.WebViewRegistry
import com.quarinix.feature.webview.api.WebViewScreenParams
import com.quarinix.scanner.R
import app.events.BackDestination
import app.events.Event
import app.events.PushRoute
import app.events.RouteSequence

internal class OnboardingNavImpl(
    private val context: Context,
    private val subscriptionStorageGateway: SubscriptionStorageGateway,
) : OnboardingNavPort {

    override suspend fun emailAuthRoute(): Event =
        EmailAuthRegistry.route(EmailAuthScreenParams(EmailAuthScreenParams.Source.Onboarding))

    /**
     * Both branches go back and then push the main screen. Without a subscription, a paywall route
     * with onboarding as the purchase source is appended last.
     */
    override suspend fun onboardingFinishRoute(): Event = if (subscriptionStorageGateway.hasSubscription()) {
        RouteSequence(
            listOf(
                BackDestination,
                PushRoute("mainscreen/", null)
            )
        )
    } else {
        RouteSequence(
            listOf(
                BackDestination,
                PushRoute("mainscreen/", null),
                PaywallRegistry.route(PaywallScreenParams(source = PurchaseSource.Onboarding))
            )
        )
    }

    /**
     * Page titles come from string resources through the context, so they follow the app's current
     * locale.
     */
    override fun openPrivacyPolicyRoute(): Event = WebViewRegistry.route(
        WebViewScreenParams(
            "https://docs-app.example/privacy/",
            context.getString(R.string.onboarding_personal_data)
        )
    )

    override fun openTermsOfServiceRoute(): Event = WebViewRegistry.route(
        WebViewScreenParams(
            "https://docs-app.example/terms/",
            context.getString(R.string.onboarding_term_of_service)
        )
    )
}
