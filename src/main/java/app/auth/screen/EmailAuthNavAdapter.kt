/*
 * Builds the navigation targets the email sign-in feature requests through EmailAuthNavPort: where
 * to go after a successful sign-in, and web-view routes for the privacy policy and terms of
 * service. The route after sign-in depends on which screen started the flow. The web-view titles
 * are read from string resources through the injected Context each time a route is built.
 */
package app.auth.screen

import android.content.Context
import com.quarinix.scanner.R
import app.events.BackDestination
import app.events.PopRoute
import app.events.RouteSequence
import app.mainscreen.MainScreenRegistry as MainScreenRoute
import com.quarinix.feature.authentication.api.AuthDoneRegistry
import com.quarinix.feature.authentication.api.EmailAuthScreenParams
import com.quarinix.feature.authentication.api.dependencies.EmailAuthNavPort
import com.quarinix.feature.onboarding.api.OnboardingRegistry
import com.quarinix.feature.onboarding.api.OnboardingScreenParams
import com.quarinix.feature.webview.api.WebViewRegistry
import com.quarinix.feature.webview.api.WebViewScreenParams

class EmailAuthNavAdapter(
    private val context: Context
) : EmailAuthNavPort {

    override fun emailAuthDoneRoute(source: EmailAuthScreenParams.Source) =
        RouteSequence(when (source) {

            // Started from profile: the sequence steps back once and then opens the auth-done
            // screen.
            EmailAuthScreenParams.Source.Profile ->
                listOf(
                    BackDestination,
                    AuthDoneRegistry.route(Unit)
                )

            // Started from onboarding: the sequence pops the onboarding route with the flag set to
            // true, opens the main screen, and then opens the auth-done screen last.
            EmailAuthScreenParams.Source.Onboarding ->
                listOf(
                    PopRoute(OnboardingRegistry.route(OnboardingScreenParams()), true),
                    MainScreenRoute.route(Unit),
                    AuthDoneRegistry.route(Unit)
                )
        })

    override fun openPrivacyPolicyRoute() =
        WebViewRegistry.route(
            WebViewScreenParams(
                url = "https://docs.example/privacy/",
                title = context.getString(R.string.app_settings_fragment_button_privacy_policy_title)
            )
        )

    override fun openTermsOfServiceRoute() =
        WebViewRegistry.route(
            WebViewScreenParams(
                url = "https://docs.example/terms/",
                title = context.getString(R.string.app_settings_fragment_button_terms_of_service_title)
            )
        )
}
