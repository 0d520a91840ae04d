/*
 * Assembles, once at class load, the full list of Koin modules. Two groups that arrive as
 * collections are joined around a fixed list of 22 single modules. The resulting order is the
 * document storage modules first, then the listed modules in source order, then the put-signature
 * modules.
 */
package app.modules;

import com.quarinix.feature.abtesting.api.ExperimentModuleKt;
import com.quarinix.feature.authentication.api.AuthenticationModuleKt;
import com.quarinix.feature.billing.api.BillingModuleKt;
import com.quarinix.feature.billingstorage.api.BillingStorageModuleKt;
import com.quarinix.feature.crop.api.CropModuleKt;
import com.quarinix.feature.quabetor.api.QuabeTorScreenModuleKt;
import com.quarinix.feature.documentstorage.api.DocumentStorageModuleKt;
import com.quarinix.feature.importfrom.api.ImportFromModuleKt;
import com.quarinix.feature.onboarding.api.OnboardingModuleKt;
import com.quarinix.feature.pageformat.api.PageFormatModuleKt;
import com.quarinix.feature.paywall.api.PaywallModuleKt;
import com.quarinix.feature.preference.api.PreferenceModuleKt;
import com.quarinix.feature.preview.api.PreviewModuleKt;
import com.quarinix.feature.putsignature.api.PutSignatureModuleKt;
import com.quarinix.feature.puttext.api.PutTextModuleKt;
import com.quarinix.feature.ratingbar.api.RatingBarModuleKt;
import com.quarinix.feature.rearrange.api.RearrangeModuleKt;
import com.quarinix.feature.scanlist.api.ScanListModuleKt;
import com.quarinix.feature.scanner.api.ScannerModuleKt;
import com.quarinix.feature.settings.api.SettingsModuleKt;
import com.quarinix.feature.signature.api.SignatureModuleKt;
import com.quarinix.feature.textrecognizer.api.TextRecognizerModuleKt;
import com.quarinix.feature.viewer.api.ViewerModuleKt;
import com.quarinix.feature.webview.api.WebViewModuleKt;

import org.koin.core.module.Module;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

public abstract class ScreenModuleList {
    /**
     * Built in the static block and never reassigned here. It is a mutable ArrayList, so anyone
     * holding it can still change its contents.
     */
    public static final ArrayList screenModules;

    static {
        // The order inside this array carries into the final list. Each getter is called once,
        // here, when the class is initialized.
        Collection collection = CollectionsKt.listOf(new Module[]{PaywallModuleKt.getPaywallScreenModule(), BillingModuleKt.getBillingModule(), BillingStorageModuleKt.getBillingStorageModule(), WebViewModuleKt.getWebViewScreenModule(), PreferenceModuleKt.getPreferenceScreenModule(), ExperimentModuleKt.getExperimentModule(), SettingsModuleKt.getSettingsScreenModule(), ScanListModuleKt.getScanListScreenModule(), ScannerModuleKt.getScannerScreenModule(), CropModuleKt.getCropScreenModule(), PreviewModuleKt.getPreviewScreenModule(), ViewerModuleKt.getViewerScreenModule(), QuabeTorScreenModuleKt.getQuabeTorScreenModule(), ImportFromModuleKt.getImportFromScreenModule(), OnboardingModuleKt.getOnboardingScreenModule(), SignatureModuleKt.getSignatureScreenModule(), RearrangeModuleKt.getRearrangeScreenModule(), TextRecognizerModuleKt.getTextRecognizerScreenModule(), PageFormatModuleKt.getPageFormatScreenModule(), PutTextModuleKt.getPutTextScreenModule(), RatingBarModuleKt.getRatingBarScreenModule(), AuthenticationModuleKt.getAuthenticationScreenModule()});
        // Two plus calls are made: the document storage modules plus the listed ones, then that
        // result plus the put-signature modules. The cast to ArrayList holds because Kotlin's plus
        // on a Collection returns a new ArrayList, and neither input list is changed.
        screenModules = (ArrayList) CollectionsKt.plus((Collection) CollectionsKt.plus((Iterable) DocumentStorageModuleKt.getDocumentStorageModules(), (Iterable) collection), PutSignatureModuleKt.getPutSignatureScreenModules());
    }
}
