/*
 * Supplies the settings screen with navigation: routes built from feature registries for debug,
 * email sign-in, paywall and web pages, plus a support action that composes a pre-filled email.
 * The email is built in a main-thread coroutine, because it needs the account id from the account
 * gateway, and it is then handed to the import intent handler's launcher.
 */
package settings.impl

import android.content.Context
import android.content.Intent
import android.net.Uri
import gateway.AccountGateway as ConfigRepository
import app.services.PageRepository
import app.debug.DebugScreen
import app.debug.route
import app.importfrom2.ImportFromIntentHandler
import app.support.DevicePropertiesProvider
import com.quarinix.scanner.R
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.feature.authentication.api.EmailAuthRegistry
import com.quarinix.feature.authentication.api.EmailAuthScreenParams
import com.quarinix.feature.paywall.api.PaywallRegistry
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.settings.api.dependencies.SettingsNavigationPort
import com.quarinix.feature.webview.api.WebViewRegistry
import com.quarinix.feature.webview.api.WebViewScreenParams
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SettingsNavigator(
    private val context: Context,
    private val intentNavigation: ImportFromIntentHandler,
    intercomGateway: PageRepository,
    private val accountGateway: ConfigRepository,
) : SettingsNavigationPort {
    /**
     * MainScope runs its coroutines on the main dispatcher, so the support intent is started from
     * the main thread.
     */
    private val scope = MainScope()

    override fun createDebugRoute() = DebugScreen.DEBUG_MENU.route()

    override fun emailAuthRoute() =
        EmailAuthRegistry.route(EmailAuthScreenParams(EmailAuthScreenParams.Source.Profile))

    /**
     * Returns at once; the email is composed and launched later, inside the coroutine.
     */
    override fun openSupportChat() {
        scope.launch {
            val deviceProperties = DevicePropertiesProvider.collect(context)
            val recipient = "support@app.example"
            val topic = context.getString(R.string.support_question_theme)
            // Fills the body template with the account id, the OS version prefixed by "android",
            // and the app version code followed by the build number in parentheses.
            val text = context.getString(
                R.string.support_request_body,
                accountGateway.fetchAccountIds().accountId,
                "android ${deviceProperties.osVersion}",
                "${deviceProperties.appVersion.versionCode} (${deviceProperties.appVersion.appBuildNumber})"
            )
            // A mailto: selector limits which apps can handle the send, so only email clients are
            // offered, while the ACTION_SEND intent keeps the recipient, subject and body extras.
            val selectorIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
            }
            val intent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
                putExtra(Intent.EXTRA_SUBJECT, topic)
                putExtra(Intent.EXTRA_TEXT, text)
                selector = selectorIntent
            }
            // The chooser is titled with the same subject string.
            intentNavigation.launcher.tryStartActivity(Intent.createChooser(intent, topic))
        }
    }

    override fun paywallRoute() =
        PaywallRegistry.route(PaywallScreenParams(source = PurchaseSource.SettingsScreen))

    /**
     * Privacy policy and terms each open a fixed web address in the in-app web view, titled with a
     * localized string.
     */
    override fun privacyPolicyRoute() =
        WebViewRegistry.route(
            WebViewScreenParams(
                "https://app.example/privacy/",
                context.getString(R.string.settings_privacy_policy)
            )
        )

    override fun termsOfUseRoute() =
        WebViewRegistry.route(
            WebViewScreenParams(
                "https://app.example/terms/",
                context.getString(R.string.settings_terms_of_use)
            )
        )

    /** The open-source licences of the libraries the app ships, a page bundled with the app. */
    override fun licensesRoute() =
        WebViewRegistry.route(
            WebViewScreenParams(
                "file:///android_res/raw/licenses.html",
                context.getString(R.string.settings_licenses)
            )
        )
}
