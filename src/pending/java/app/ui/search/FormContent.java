/*
 * Shared composable content with two modes. One draws a themed icon button and the other a column
 * of four sample form fields separated by spacers. Each mode skips when the second argument's low
 * two bits equal 2 and the composer allows skipping. Two shared instances cover the two modes, so
 * callers never need to construct one.
 */
package app.ui.search;

import app.support.HostAndResourceUtils;
import app.support.StringResolver;

import app.ui2.AppColors;
import androidx.compose.material3.ColorScheme;
import app.ui2.IconButton;

import app.util2.DocumentFormComponents;
import app.util2.SpacerComposables;

import graphics.Painter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.CompositionLocal;

public final class FormContent implements Function2 {
    /**
     * Shared instances, one per kind, so the same lambda object is passed on every composition.
     */
    public static final FormContent iconContent = new FormContent(0);
    public static final FormContent formContent = new FormContent(1);
    // Selects which content this instance draws: 0 is the icon, anything else the form fields.
    public final int kind;

    public FormContent(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    ComposerImpl composerImpl;
                    if ((((Number) o1).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
                        composerImpl.skipToGroupEnd();
                    } else {
                        // Painter and content description both come from app resources through the
                        // current composer. The icon is then tinted with contentColor from the
                        // scheme provided through AppColors.localColorScheme, so it follows the
                        // active theme.
                        Painter painter = HostAndResourceUtils.loadDrawableResource(2131231009, composer, 0);
                        String contentDescription = StringResolver.getString(composer, 2131886159);
                        CompositionLocal localColorScheme = AppColors.localColorScheme;
                        // The final 4 sets only bit 2 of the defaults mask, which is the third
                        // parameter, the one passed as null.
                        IconButton.iconButton(painter, contentDescription, null,
                                ((ColorScheme) ((ComposerImpl) composer).consume(localColorScheme)).contentColor,
                                composer, 0, 4);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    ComposerImpl composerImpl;
                    if ((((Number) o1).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
                        composerImpl.skipToGroupEnd();
                    } else {
                        // Each field gets a fresh TextInputCallbacks and the defaults mask 1020.
                        // That mask is 4+8+16+32+64+128+256+512, bits 2 through 9, so parameters
                        // three to ten, all passed as null or false, take their defaults. The
                        // sample values here are last name "Doe" and first name "John".
                        DocumentFormComponents.FormFieldScreen(new TextInputState("Last name", "Doe", 8, false),
                                new TextInputCallbacks(), null, null, false, null, null, false,
                                null, null, composer, 54, 1020);
                        // A spacer sits between each pair of fields, with zero thickness, color 0L
                        // and no modifier.
                        SpacerComposables.Spacer(0.0f, 0, 0L, composer, null);
                        DocumentFormComponents.FormFieldScreen(new TextInputState("First name", "John", 8, true),
                                new TextInputCallbacks(), null, null, false, null, null, false,
                                null, null, composer, 54, 1020);
                        SpacerComposables.Spacer(0.0f, 0, 0L, composer, null);
                        // The address field passes null as its value, so it starts with no
                        // prefilled text.
                        DocumentFormComponents.FormFieldScreen(new TextInputState("Address", null, 12, false),
                                new TextInputCallbacks(), null, null, false, null, null, false,
                                null, null, composer, 54, 1020);
                        SpacerComposables.Spacer(0.0f, 0, 0L, composer, null);
                        // This field uses the TextInputState constructor that takes a string ("$")
                        // in third place, where the other fields pass a number.
                        DocumentFormComponents.FormFieldScreen(new TextInputState("Price", "100", "$", false),
                                new TextInputCallbacks(), null, null, false, null, null, false,
                                null, null, composer, 54, 1020);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
