/*
 * Function0 that returns a value picked by entry and serves as a set of fixed callbacks and
 * initial values. Entries 0 to 6, 16 and 17 do nothing and return Unit, and 13 and 14 log a line
 * and return Unit. The remaining entries build or fetch an object, and 28 and every higher entry
 * each give a new ParamsStorage.
 */
package app.ui;

import runtime.CompositionLocals;
import runtime.ComposeRuntime;
import runtime.EmptyMarker;

import app.geometry.CameraLayoutState;

import animation.ScrollRequest;

import app.support.NodeDrawer;

import app.theme.ColorSchemePlus;
import app.theme.ThemeOverrideKt;

import holder.ValueHolder;

import android.util.Log;

import com.quarinix.domain.common.subscription.UserSubscription;
import com.quarinix.feature.authentication.api.AuthDoneScreenKt;
import com.quarinix.feature.quabetor.api.QuabeTorScreenKt;
import com.quarinix.feature.scanner.api.ScannerScreenKt;

import graphics.ImageScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import signature.SignatureEvents;
import onboarding.OnboardingPage;
import state.DefaultState;
import app.actions.ResetAction;
import app.events.ParamsStorage;

public final class IndexedFunction0 implements Function0 {
    public final int entry;

    public IndexedFunction0(int i) {
        this.entry = i;
    }

    @Override
    public final Object invoke() {
        // Entries 7, 9, 11, 12, 15 and 28 upward build a new object on every call, so two calls
        // never share it, while 26 and 27 return the same INSTANCE each time.
        switch (this.entry) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            case 7:
                return new CameraLayoutState();
            case 8:
                ScrollRequest request = ScrollRequest.DEFAULT;
                // Returns a boxed 0.0f rather than Unit, so callers must read the result as a
                // Float.
                return Float.valueOf(0.0f);
            case 9:
                // The four long values go through ImageScale.of in this order to build a new
                // ColorSchemePlus.
                return new ColorSchemePlus(ImageScale.of(4292404223L), ImageScale.of(4278196802L), ImageScale.of(4294959305L), ImageScale.of(4284361219L));
            case 10:
                CompositionLocals scheme = ThemeOverrideKt.lightScheme;
                return Boolean.FALSE;
            case 11:
                return new ValueHolder();
            case 12:
                // Each call makes a new state holding a new SignatureEvents, so entries 12 and 15
                // never share state between calls.
                return ComposeRuntime.stateOf(new SignatureEvents(), EmptyMarker.policy);
            case 13:
                // Only logs under the tag SignedListener; no signing state changes here.
                Log.d("SignedListener", "OnStartSigning");
                return Unit.INSTANCE;
            case 14:
                Log.d("SignedListener", "onSigning");
                return Unit.INSTANCE;
            case 15:
                return ComposeRuntime.stateOf(new SignatureEvents(), EmptyMarker.policy);
            case 16:
                return Unit.INSTANCE;
            case 17:
                return Unit.INSTANCE;
            case 18:
                return OnboardingPage.instance.create();
            case 19:
                return UserSubscription.Expired.createSerializer();
            case 20:
                return UserSubscription.Inactive.createSerializer();
            case 21:
                return AuthDoneScreenKt.defaultAuthDoneState();
            case 22:
                return AuthDoneScreenKt.noopAuthDoneAction();
            case 23:
                return QuabeTorScreenKt.getPaywallDefaults();
            case 24:
                return ScannerScreenKt.doNothing();
            case 25:
                return NodeDrawer.create();
            case 26:
                return DefaultState.INSTANCE;
            case 27:
                return ResetAction.INSTANCE;
            case 28:
                return new ParamsStorage();
            default:
                return new ParamsStorage();
        }
    }
}
