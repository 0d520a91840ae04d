/*
 * Re-invokes one of thirty functions that take a Composer, using two captured arguments, and acts
 * as a Function2 that receives a Composer and an Integer. kind picks the target in one switch.
 * Kinds 0 to 14 call their target with changed given bit 0 and passed through e_2.d0, then return
 * Unit. Kind 15 and above, including the default, pass a params object or String plus a
 * NavigationController, the raw changed and the received Integer to a screen function and return
 * whatever it returns.
 */
package app.ui.compose;

import app.signature.SignatureScreenComposables;

import M0.e_2;
import M0.g0_2;
import androidx.compose.runtime.Composer;

import app.events.NavigationController;
import app.dialog.DeleteDialogState;
import kotlinx.coroutines.flow.Flow;
import app.geometry.ShutterOverlay;
import app.menu.SignatureScreenState;
import app.mvi.ActionDispatcher;
import app.settings.SettingsScreenState;
import app.ui.theme.DocumentImageSizeLimit;
import app.util2.ComposeWidgets;
import app.util2.Closeable2;
import app.util2.ErrorDialog;
import app.util2.ListComposables;
import app.util2.ResultScreenKt;
import app.util2.StartScreenComposablesKt;
import app.support.PageComposablesKt;
import app.support.PageLayoutKt;
import app.support.SettingsComposables;

import document.AddPageState;
import document.DocumentNameState;

import onboarding.OnboardingScreenState;

import app.settings3.SettingsViewModel;

import app.onboarding.SignatureStorageRoot;

import androidx.compose.ui.Modifier;

import com.quarinix.domain.common.StartScreenSetting;
import com.quarinix.domain.document.page.LayeredPage;
import com.quarinix.feature.authentication.api.EmailAuthScreenKt;
import com.quarinix.feature.authentication.api.EmailAuthScreenParams;
import com.quarinix.feature.crop.api.CropScreenKt;
import com.quarinix.feature.crop.api.CropScreenParams;
import com.quarinix.feature.importfrom.api.ImportFromScreenKt;
import com.quarinix.feature.importfrom.api.ImportFromScreenParams;
import com.quarinix.feature.onboarding.api.OnboardingScreenKt;
import com.quarinix.feature.onboarding.api.OnboardingScreenParams;
import com.quarinix.feature.pageformat.api.PageFormatScreenKt;
import com.quarinix.feature.pageformat.api.PageFormatScreenParams;
import com.quarinix.feature.paywall.api.PaywallScreenKt;
import com.quarinix.feature.paywall.api.PaywallScreenParams;
import com.quarinix.feature.preference.api.PreferenceValueScreenKt;
import com.quarinix.feature.preview.api.PreviewScreenKt;
import com.quarinix.feature.preview.api.PreviewScreenParams;
import com.quarinix.feature.putsignature.api.PutSignatureScreenKt;
import com.quarinix.feature.putsignature.api.PutSignatureScreenParams;
import com.quarinix.feature.puttext.api.PutTextScreenKt;
import com.quarinix.feature.puttext.api.PutTextScreenParams;
import com.quarinix.feature.rearrange.api.RearrangeScreenKt;
import com.quarinix.feature.rearrange.api.RearrangeScreenParams;
import com.quarinix.feature.scanlist.api.ScanListScreenKt;
import com.quarinix.feature.scanlist.api.ScanListScreenParams;
import com.quarinix.feature.scanner.api.ScannerScreenKt;
import com.quarinix.feature.scanner.api.ScannerScreenParams;
import com.quarinix.feature.settings.api.SettingsScreenKt;
import com.quarinix.feature.settings.api.SettingsScreenParams;
import com.quarinix.feature.signature.api.SignatureScreenKt;
import com.quarinix.feature.signature.api.SignatureScreenParams;

import f1.K_2;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import t0.E_2;
import t0.d_2;

public final class ScreenLambdaInvoker implements Function2 {
    /**
     * Values 0 to 28 each have a case; any other value, such as 29 or -1, runs the
     * SignatureScreenKt default.
     */
    public final int kind;
    /**
     * Its required type depends on kind: AddPageState for 0, CallbackHolder for 1, a String for 21
     * and a screen params object for the other kinds from 15 up; a wrong type throws
     * ClassCastException inside invoke.
     */
    public final Object first;
    /**
     * A NavigationController for kinds 15 and above; below that, an ActionDispatcher, a Modifier
     * or, for 14, a Function0.
     */
    public final Object second;
    /**
     * Used two ways: kinds 0 to 14 send e_2.d0(changed | 1), while kinds 15 and above pass it
     * as-is as the third argument.
     */
    public final int changed;

    /**
     * changed is the third parameter and kind the fourth, both ints, so the compiler cannot catch
     * a swap; a swapped call picks another branch.
     */
    public ScreenLambdaInvoker(Object a1, Object a2, int changed, int kind) {
        this.kind = kind;
        this.first = a1;
        this.second = a2;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        int kind = this.kind;
        Object a1 = this.first;
        Object a2 = this.second;
        // Both casts run before the switch, so for every kind a composer that is not a Composer or
        // an i that is not an Integer throws ClassCastException; a null i passes the cast and
        // throws NullPointerException at its first intValue or getClass call.
        Composer composer2 = (Composer) composer;
        Integer i2 = (Integer) i;
        // Cases are grouped by shape: 0 to 14 return Unit.INSTANCE after a call that ignores the
        // received Integer's value, while 15 onward return the callee's own result and use
        // i2.intValue() as its last argument.
        switch (kind) {
            case 0: {
                i2.intValue();
                // For changed 2 this sends e_2.d0(3); changed 3 stays 3 because bit 0 is already
                // set.
                int d0 = e_2.d0(changed | 1);
                ResultScreenKt.ResultActions((AddPageState) a1, (ActionDispatcher) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 1: {
                i2.getClass();
                int d0 = e_2.d0(changed | 1);
                ListComposables.CallbackItem((CallbackHolder) a1, (Modifier) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 2: {
                i2.intValue();
                int d0 = e_2.d0(changed | 1);
                Closeable2.DeleteDialog((DeleteDialogState) a1, (ActionDispatcher) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 3: {
                i2.intValue();
                int d0 = e_2.d0(changed | 1);
                ErrorDialog.Content((DocumentNameState) a1, (ActionDispatcher) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 4: {
                i2.getClass();
                int d0 = e_2.d0(changed | 1);
                // a1 is taken only as a Flow, so any Flow instance passes the cast; its element
                // type is not checked here.
                ShutterOverlay.showShutter((Flow) a1, (Modifier) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 5: {
                i2.intValue();
                int d0 = e_2.d0(changed | 1);
                ComposeWidgets.ScreenContent((SettingsScreenState) a1, (ActionDispatcher) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 6: {
                i2.getClass();
                int d0 = e_2.d0(changed | 1);
                // a2 is cast to ActionDispatcher and then SettingsViewModel, so it must be both or
                // the second cast throws.
                StartScreenComposablesKt.StartScreenOptions((StartScreenSetting) a1, (SettingsViewModel) (ActionDispatcher) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 7: {
                i2.getClass();
                int d0 = e_2.d0(changed | 1);
                // Same double cast on a2 as kind 6; a1 must be a kotlin Pair, whose element types
                // are not checked.
                StartScreenComposablesKt.PairSettingsSection((Pair) a1, (SettingsViewModel) (ActionDispatcher) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 8: {
                i2.intValue();
                int d0 = e_2.d0(changed | 1);
                SignatureScreenComposables.SignatureContent((SignatureScreenState) a1, (ActionDispatcher) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 9: {
                i2.intValue();
                int d0 = e_2.d0(changed | 1);
                SignatureStorageRoot.OnboardingContent((OnboardingScreenState) a1, (ActionDispatcher) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 10: {
                i2.getClass();
                int d0 = e_2.d0(changed | 1);
                Modifier modifier2 = (Modifier) a2;
                // a1 must be both an E_2 and a d_2 for the two casts to pass.
                SignatureStorageRoot.PagerContent((d_2) (E_2) a1, modifier2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 11: {
                i2.getClass();
                int d0 = e_2.d0(changed | 1);
                PageComposablesKt.drawImage((K_2) a1, (Modifier) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 12: {
                i2.intValue();
                int d0 = e_2.d0(changed | 1);
                PageLayoutKt.PageScreen((DocumentImageSizeLimit) a1, (ActionDispatcher) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 13: {
                i2.getClass();
                int d0 = e_2.d0(changed | 1);
                PageLayoutKt.LayeredPageContent((LayeredPage) a1, (Modifier) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 14: {
                i2.intValue();
                int d0 = e_2.d0(changed | 1);
                // Unlike its neighbours, a2 here is a Function0 rather than an ActionDispatcher or
                // Modifier.
                SettingsComposables.showClearDataDialog((g0_2) a1, (Function0) a2, composer2, d0);
                return Unit.INSTANCE;
            }
            case 15: {
                // From here on, changed is not pre-processed and the received Integer's value is
                // forwarded, so the callee handles both; with kind 15, changed 0 and i 1 the call
                // is rebuildEmailAuthScreen(params, nav, 0, composer, 1).
                return EmailAuthScreenKt.rebuildEmailAuthScreen((EmailAuthScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            case 16: {
                return CropScreenKt.cropScreenRecompose((CropScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            case 17: {
                return ImportFromScreenKt.invokeImportFromScreen((ImportFromScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            case 18: {
                return OnboardingScreenKt.onboardingScreenRestart((OnboardingScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            case 19: {
                return PageFormatScreenKt.renderPageFormatScreen((PageFormatScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            case 20: {
                return PaywallScreenKt.recomposePaywall((PaywallScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            case 21: {
                // a1 is a plain String here, not a params object.
                return PreferenceValueScreenKt.recomposePreferenceValueScreen((String) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            case 22: {
                return PreviewScreenKt.updatePreviewScreen((PreviewScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            case 23: {
                return PutSignatureScreenKt.updateScreen((PutSignatureScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            case 24: {
                return PutTextScreenKt.recomposePutTextScreen((PutTextScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            case 25: {
                return RearrangeScreenKt.updateRearrangeScreen((RearrangeScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            case 26: {
                return ScanListScreenKt.recomposeScanListScreen((ScanListScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            case 27: {
                return ScannerScreenKt.recomposeScannerScreen((ScannerScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            case 28: {
                return SettingsScreenKt.updateSettingsScreen((SettingsScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
            default: {
                // Reached by kind 29 and by every kind not listed, so an out-of-range kind also
                // ends here, with a1 cast to SignatureScreenParams.
                return SignatureScreenKt.signatureScreenContent((SignatureScreenParams) a1, (NavigationController) a2, changed, composer2, i2.intValue());
            }
        }
    }
}
