/*
 * Renders one of fourteen composable pieces when Compose calls it with a Composer and an Integer;
 * the kind chosen at construction decides which. params and callbacks are held as Object so one
 * class can carry many argument pairs, and each branch casts them to its own types. Kinds 0 to 2
 * pass changedFlags unchanged along with the Integer's value and return the callee's result. The
 * other kinds pass changedFlags OR 1 through e_2.d0 instead and return Unit.
 */
package com.quarinix.feature.textrecognizer.api;

import app.camera.ui.PageCountPager;

import M0.e_2;
import androidx.compose.runtime.Composer;

import app.support.DialogKt;
import app.support.ScreenBottomBar;

import app.util2.RecognizerContent;
import app.util2.RecognizerBanners;
import app.util2.FormatBuilders;
import app.util2.NavigationHelpers;
import app.util2.ResultScreenKt;
import app.util2.TextRecognizerBottomBar;
import app.util2.PageComposables;

import com.quarinix.feature.viewer.api.ViewerScreenKt;
import com.quarinix.feature.viewer.api.ViewerScreenParams;
import com.quarinix.feature.webview.api.WebViewScreenKt;
import com.quarinix.feature.webview.api.WebViewScreenParams;

import app.preview.PreviewScreenState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.signature2.PutSignatureScreenState;

import app.events.NavigationController;
import app.events.EventEmitter;
import app.events.NavResultEffects;
import app.events.EventStream;

import app.mvi.ActionDispatcher;

import app.ui.animation.TextRecognizerFileModel;
import app.ui.animation.TextRecognizerFileState;

import recognizeritem.TextRecognizerItemState;

import selection.TextRecognizerSelection;

import bottombar.BottomBarState;

import app.webview.WebViewScreenState;

public final class TextRecognizerContentLambda implements Function2 {
    /**
     * Flag bits captured at construction: kinds 0 to 2 pass them as is, and the rest set bit 0
     * before passing them on.
     */
    public final int changedFlags;
    public final int kind;
    /**
     * First argument for the chosen function; its real type depends on kind, such as
     * TextRecognizerScreenParams for 0, a Function1 for 3 or a String for 9.
     */
    public final Object params;
    /**
     * Second argument, usually a NavigationController or ActionDispatcher, but a Function0 for
     * kind 3, a Function1 for 9, a String for 10 and a TextRecognizerSelection for 12 and 13.
     */
    public final Object callbacks;

    /**
     * Arguments arrive as params, callbacks, flags, kind; since both objects are typed Object, a
     * swapped pair still compiles and fails only at the cast in invoke.
     */
    public TextRecognizerContentLambda(Object p, Object s, int c, int i) {
        this.kind = i;
        this.params = p;
        this.callbacks = s;
        this.changedFlags = c;
    }

    @Override
    public final Object invoke(Object p2, Object p3) {
        int kind = this.kind;
        Composer composer = (Composer) p2;
        // Every branch calls intValue or getClass on this Integer, so a null second argument
        // throws NullPointerException before anything renders.
        Integer num = (Integer) p3;
        // kind selects which of the merged composable lambdas this instance stands for
        switch (kind) {
            case 0:
                // Only kinds 0 to 2 hand the Integer's value to the callee and return the callee's
                // result rather than Unit.
                return TextRecognizerScreenKt.recomposeTextRecognizerScreen((TextRecognizerScreenParams) this.params, (NavigationController) this.callbacks, this.changedFlags, composer, num.intValue());
            case 1:
                return ViewerScreenKt.renderViewerScreen((ViewerScreenParams) this.params, (NavigationController) this.callbacks, this.changedFlags, composer, num.intValue());
            case 2:
                return WebViewScreenKt.callWebViewScreen((WebViewScreenParams) this.params, (NavigationController) this.callbacks, this.changedFlags, composer, num.intValue());
            case 3:
                // The value is read only for its null check; the flags passed on come from
                // changedFlags, not from num.
                num.intValue();
                // changedFlags | 1 sets the lowest bit: with changedFlags 6 the value passed to d0
                // is 7, and with 7 it stays 7.
                DialogKt.showTermsDialog((Function1) this.params, (Function0) this.callbacks, composer, e_2.d0(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 4:
                num.intValue();
                ScreenBottomBar.render((BottomBarState) this.params, (ActionDispatcher) this.callbacks, composer, e_2.d0(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 5:
                num.intValue();
                ResultScreenKt.ResultScreen((WebViewScreenState) this.params, (ActionDispatcher) this.callbacks, composer, e_2.d0(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 6:
                // getClass here gives the same null check that intValue gives in other branches.
                num.getClass();
                PageComposables.ContentPanel((PreviewScreenState) this.params, (PageCountPager) this.callbacks, composer, e_2.d0(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 7:
                num.intValue();
                FormatBuilders.stateDispatchContent((PutSignatureScreenState) this.params, (ActionDispatcher) this.callbacks, composer, e_2.d0(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 8:
                num.intValue();
                NavigationHelpers.NavigationHost((EventEmitter) this.params, (NavigationController) this.callbacks, composer, e_2.d0(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 9:
                num.intValue();
                // Here params is a String and callbacks a Function1, the reverse of kind 10, where
                // the String sits in callbacks.
                NavResultEffects.observeResult((String) this.params, (Function1) this.callbacks, composer, e_2.d0(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 10:
                num.intValue();
                NavResultEffects.observeResultFrom((EventStream) this.params, (String) this.callbacks, composer, e_2.d0(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 11:
                num.intValue();
                TextRecognizerBottomBar.render((TextRecognizerItemState) this.params, (ActionDispatcher) this.callbacks, composer, e_2.d0(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 12:
                num.getClass();
                RecognizerContent.RecognizerScreen((TextRecognizerFileState) this.params, (TextRecognizerSelection) this.callbacks, composer, e_2.d0(this.changedFlags | 1));
                return Unit.INSTANCE;
            // Default covers kind 13 and any kind not listed, casting params to
            // TextRecognizerFileModel.
            default:
                num.getClass();
                RecognizerBanners.StateBanner((TextRecognizerFileModel) this.params, (TextRecognizerSelection) this.callbacks, composer, e_2.d0(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
