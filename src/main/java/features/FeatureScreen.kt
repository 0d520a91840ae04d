/*
 * Pairs each app screen with the Router that registers it, so all screens can be walked as one
 * list of entries. The routers are star-projected, so routers with different type arguments fit in
 * the same list. Building the enum reads every router listed here at once, so each router object
 * is initialized the first time any FeatureScreen is used.
 */
package features

import app.events.Router
import app.mainscreen.MainScreenRegistry
import com.quarinix.feature.onboarding.api.OnboardingRegistry
import com.quarinix.feature.authentication.api.AuthDoneRegistry
import com.quarinix.feature.authentication.api.EmailAuthRegistry
import com.quarinix.feature.paywall.api.PaywallRegistry
import com.quarinix.feature.scanner.api.ScannerRegistry
import com.quarinix.feature.preference.api.PreferenceListRegistry
import com.quarinix.feature.preference.api.PreferenceValueRegistry
import com.quarinix.feature.pageformat.api.PageFormatRegistry
import com.quarinix.feature.signature.api.SignatureDebugRegistry
import com.quarinix.feature.signature.api.SignatureListDebugRegistry
import com.quarinix.feature.signature.api.SignatureRegistry
import com.quarinix.feature.textrecognizer.api.TextRecognizerRegistry
import com.quarinix.feature.viewer.api.ViewerRegistry
import com.quarinix.feature.rearrange.api.RearrangeRegistry
import com.quarinix.feature.webview.api.WebViewRegistry
import com.quarinix.feature.crop.api.CropRegistry
import com.quarinix.feature.scanlist.api.ScanListRegistry
import com.quarinix.feature.settings.api.SettingsRegistry
import app.debug.DebugRegistries
import app.debug.DebugScreen
import com.quarinix.feature.importfrom.api.ImportFromRegistry
import com.quarinix.feature.puttext.api.PutTextRegistry
import com.quarinix.feature.putsignature.api.PutSignatureRegistry
import com.quarinix.feature.preview.api.PreviewRegistry

/**
 * The feature screens of the root navigation host, each through its registry (route and
 * destination).
 */
enum class FeatureScreen(val registration: Router<*>) {
    /**
     * The entries keep this declaration order in entries and values(), and their ordinal follows
     * it, so moving an entry changes its ordinal.
     */
    MAIN_SCREEN(MainScreenRegistry),
    ONBOARDING(OnboardingRegistry),
    EMAIL_SIGN_IN(EmailAuthRegistry),
    AUTH_DONE(AuthDoneRegistry),
    PAYWALL(PaywallRegistry),
    SCANNER(ScannerRegistry),
    PREFERENCE_LIST(PreferenceListRegistry),
    PREFERENCE_VALUE(PreferenceValueRegistry),
    SIGNATURE(SignatureRegistry),
    SIGNATURE_DEBUG(SignatureDebugRegistry),
    SIGNATURE_LIST_DEBUG(SignatureListDebugRegistry),
    TEXT_RECOGNIZER(TextRecognizerRegistry),
    PAGE_FORMAT(PageFormatRegistry),
    VIEWER(ViewerRegistry),
    REARRANGE(RearrangeRegistry),
    WEBVIEW(WebViewRegistry),
    CROP(CropRegistry),
    SCAN_LIST(ScanListRegistry),
    SETTINGS(SettingsRegistry),
    /**
     * The three debug entries take their router from members of DebugScreen and DebugRegistries
     * rather than from a registry object of their own, so their routes are whatever those members
     * hold.
     */
    DEBUG_MENU(DebugScreen.DEBUG_MENU),
    DEBUG_TYPOGRAPHY(DebugRegistries.primary),
    DEBUG_COLORS(DebugRegistries.secondary),
    /**
     * The entries after the debug ones are ordinary registries; their place in the list only
     * affects ordinal and iteration order.
     */
    IMPORT_FROM(ImportFromRegistry),
    PUT_TEXT(PutTextRegistry),
    PUT_SIGNATURE(PutSignatureRegistry),
    PREVIEW(PreviewRegistry),
}
