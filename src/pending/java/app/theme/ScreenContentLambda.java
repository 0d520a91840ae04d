/*
 * Dispatches a two-argument call to one of ten composable functions chosen by kind, passing obj as
 * the Composer. Kinds 0 to 6 and the default pass $$changed with its low bit set through e_2.d0
 * and return Unit. Kinds 7 and 8 instead pass $$changed unmodified together with obj2's int value,
 * and return whatever the SignatureDebugScreenKt lambda returns.
 */
package app.theme;

import common.MainHandlerHolder;

import screens.ScreenPreview;

import M0.e_2;
import androidx.compose.runtime.Composer;

import app.support.PageWithRegionsRenderer;
import app.support.PreviewComposables;

import app.util2.ActivityUtilsKt;
import app.util2.TypographyPreviewKt;

import com.quarinix.feature.signature.api.SignatureDebugScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    /**
     * Flags supplied at construction; most branches OR them with 1 before each call.
     */
    public final int $$changed;
    public final int kind;

    /**
     * The parameter order is changed first, then kind, while the assignments run kind first.
     */
    public ScreenContentLambda(int changed, int kind) {
        this.kind = kind;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                ((Integer) obj2).intValue();
                Composer composer = (Composer) obj;
                // Example: with $$changed of 4, the value passed to e_2.d0 is 4 | 1 = 5.
                ActivityUtilsKt.setSensorOrientation(composer, e_2.d0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                Composer composer2 = (Composer) obj;
                ActivityUtilsKt.lockPortrait(composer2, e_2.d0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 2:
                ((Integer) obj2).intValue();
                Composer composer3 = (Composer) obj;
                TypographyPreviewKt.TypographySamples(composer3, e_2.d0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 3:
                ((Integer) obj2).intValue();
                Composer composer4 = (Composer) obj;
                MainHandlerHolder.Content(composer4, e_2.d0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 4:
                ((Integer) obj2).intValue();
                Composer composer5 = (Composer) obj;
                ScreenPreview.Content(composer5, e_2.d0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 5:
                ((Integer) obj2).intValue();
                Composer composer6 = (Composer) obj;
                PreviewComposables.showContentPreview(composer6, e_2.d0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 6:
                ((Integer) obj2).intValue();
                Composer composer7 = (Composer) obj;
                PreviewComposables.showScreenPreview(composer7, e_2.d0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 7:
                // Only kinds 7 and 8 use obj2's value, passing it on beside the unmodified
                // $$changed.
                int intValue = ((Integer) obj2).intValue();
                Composer composer8 = (Composer) obj;
                return SignatureDebugScreenKt.signatureDebugScreenContent$lambda$7(this.$$changed, composer8, intValue);
            case 8:
                int intValue2 = ((Integer) obj2).intValue();
                Composer composer9 = (Composer) obj;
                return SignatureDebugScreenKt.signatureListDebugScreenContent$lambda$7(this.$$changed, composer9, intValue2);
            // Any kind outside 0 to 8 renders the loading screen through PageWithRegionsRenderer.
            default:
                ((Integer) obj2).intValue();
                Composer composer10 = (Composer) obj;
                PageWithRegionsRenderer.renderLoadingScreen(composer10, e_2.d0(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
