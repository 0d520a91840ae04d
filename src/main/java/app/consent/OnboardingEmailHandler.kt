package app.consent

import com.quarinix.feature.authentication.api.W2WGateway
import gateway.DeepLinkGateway
import gateway.SdkKeyGateway

class OnboardingEmailHandler(
    private val sdkKeyGateway: SdkKeyGateway,
    private val w2WGateway: W2WGateway
) : DeepLinkGateway {
    // The key store AppsFlyer's dev key is read from at start (an SdkKeyStore).
    val keyStore: SdkKeyGateway get() = sdkKeyGateway

    // Passes on the e-mail from an "email=" deep link value, or null if there is none.
    fun checkOnboarding(af: String?) {
        // matches needs the whole string to fit, so "a@b" passes while "a b@c" or "@b" gives null.
        val emRegex = Regex("^\\S+@\\S+")
        val email = af
            ?.takeIf { it.startsWith("email=") }
            ?.substringAfter("email=")
            ?.takeIf { emRegex.matches(it) }
        w2WGateway.checkOnboardingStatus(email)
    }
}
