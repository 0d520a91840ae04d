/*
 * Forwards a call to one of two composables with the captured $isLoading flag. Kind 0 calls
 * ThemeOverrideKt.DarkModeToggle$lambda$1$lambda$0; any other kind calls the PaywallComposables
 * lambda.
 */
package app.theme;

import M0.e_2;
import androidx.compose.runtime.Composer;

import app.support.PaywallComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleContentLambda implements Function2 {
    public final int $$changed;
    public final boolean $isLoading;
    public final int kind;

    public ToggleContentLambda(boolean isLoading, int changed, int kind) {
        this.kind = kind;
        this.$isLoading = isLoading;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ThemeOverrideKt.DarkModeToggle$lambda$1$lambda$0(this.$isLoading, composer, e_2.d0(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                PaywallComposables.LoadingOrPurchaseButton$lambda$29$lambda$28$lambda$27$lambda$26(this.$isLoading, (Composer) obj, e_2.d0(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
