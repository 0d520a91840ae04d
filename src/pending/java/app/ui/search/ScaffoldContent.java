/*
 * Composable content that builds an alert dialog from captured texts, callbacks and a
 * PreferenceReader. Unless skipped, it reads three colours from the theme, then wraps each dialog
 * slot (confirm button, dismiss button, title and text field) in a remembered composable lambda
 * under its own fixed key. Finally it hands them to ScaffoldComposables.alertDialog. The text
 * field receives the value, hint, change callback, reader and also the confirm callback and text,
 * so confirming from the field and from the button both use onConfirm.
 */
package app.ui.search;

import app.ui2.AppColors;
import androidx.compose.material3.ColorScheme;
import app.ui2.ScaffoldComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lambdas.ComposableContent;
import lambdas.ComposableLambdaFactory;

import prefs.PreferenceReader;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.CompositionLocal;

import widgets.ActionButtonContent;
import widgets.LabelContent;

public final class ScaffoldContent implements Function2 {
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final String confirmText;
    public final String confirmHint;
    public final String dismissText;
    public final String title;
    public final String value;
    public final String hint;
    public final Function1 onValueChange;
    public final PreferenceReader preferenceReader;

    public ScaffoldContent(Function0 onDismiss, Function0 onConfirm, String confirmText, String confirmHint,
            String dismissText, String title, String value, String hint, Function1 onValueChange,
            PreferenceReader preferenceReader) {
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.confirmText = confirmText;
        this.confirmHint = confirmHint;
        this.dismissText = dismissText;
        this.title = title;
        this.value = value;
        this.hint = hint;
        this.onValueChange = onValueChange;
        this.preferenceReader = preferenceReader;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ComposerImpl composerImpl;
        // Skips only when the low two bits of the second argument equal 2 and the composer allows
        // skipping; otherwise the whole dialog is rebuilt.
        if ((((Number) o1).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            CompositionLocal localColorScheme = AppColors.localColorScheme;
            ComposerImpl currentComposer = (ComposerImpl) composer;
            // The three colours come from the same scheme, so the dialog follows the current
            // theme's surface, content and text colours.
            long surfaceColor = ((ColorScheme) currentComposer.consume(localColorScheme)).surfaceColor;
            long contentColor = ((ColorScheme) currentComposer.consume(localColorScheme)).contentColor;
            long textColor = ((ColorScheme) currentComposer.consume(localColorScheme)).textColor;
            Function0 onConfirm = this.onConfirm;
            String confirmText = this.confirmText;
            String confirmHint = this.confirmHint;
            // rememberLambda keys each slot with a fixed number, so the same slot keeps its
            // identity across recompositions.
            ComposableContent confirmButton = ComposableLambdaFactory.rememberLambda(1684043233,
                    new ConfirmButtonContent(onConfirm, confirmText, confirmHint, 0), composer);
            Function0 onDismiss = this.onDismiss;
            String dismissText = this.dismissText;
            ComposableContent dismissButton = ComposableLambdaFactory.rememberLambda(-1719849441,
                    new ActionButtonContent(dismissText, onDismiss, 2), composer);
            String title = this.title;
            ComposableContent titleContent = ComposableLambdaFactory.rememberLambda(-828774819,
                    new LabelContent(title, 3), composer);
            PreferenceReader preferenceReader = this.preferenceReader;
            // These duplicate onConfirm and confirmText into locals for the field, so the text
            // field can trigger confirmation itself.
            Function0 fieldOnConfirm = this.onConfirm;
            String value = this.value;
            String hint = this.hint;
            String fieldConfirmText = this.confirmText;
            Function1 onValueChange = this.onValueChange;
            ComposableContent textContent = ComposableLambdaFactory.rememberLambda(-383237508,
                    new DialogFieldContent(value, hint, fieldConfirmText, onValueChange, preferenceReader,
                            fieldOnConfirm), composer);
            // onDismiss is used both as the dialog's own dismiss request and inside the dismiss
            // button. The defaults mask 13460 sets bits 2, 4, 7, 10, 12 and 13, which are
            // parameters three, five, eight, eleven, thirteen and fourteen: exactly those passed
            // as null, 0L or 0.0F.
            ScaffoldComposables.alertDialog(this.onDismiss, confirmButton, null, dismissButton, null, titleContent,
                    textContent, null, surfaceColor, contentColor, 0L, textColor, 0.0F, null, composer, 1772592, 0,
                    13460);
        }
        return Unit.INSTANCE;
    }
}
