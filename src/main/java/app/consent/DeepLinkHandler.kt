/*
 * Receives AppsFlyer deep link results, logs each one and hands the deep link value, or null, to
 * the onboarding e-mail handler.
 */
package app.consent

import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import app.util2.LogUtils

class DeepLinkHandler(
    private val handler: OnboardingEmailHandler
) : DeepLinkListener {

    override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
        LogUtils.logDebug("AppsFlyer onDeepLinking: $deepLinkResult")
        val status = deepLinkResult.status
        val deepLinkObj = deepLinkResult.deepLink
        val deepLinkValue = deepLinkObj?.deepLinkValue

        // Any status other than FOUND gives null, so the handler is called on every result, even
        // when no link was found.
        val af = if (status == DeepLinkResult.Status.FOUND) deepLinkValue else null
        handler.checkOnboarding(af)
    }
}
