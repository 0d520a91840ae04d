/*
 * Renders a Scaffold whose click callback is onClick and whose content is a ScaffoldTextContent
 * built from text, choosing the content variant by kind. Kinds 0 and 1 pass their own number to
 * ScaffoldTextContent and any other kind passes 3, each branch with its own constant first
 * argument to composableLambda.
 */
package app.camera.ui;

import app.ui2.ScaffoldKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import composable.ComposableLambdaFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScaffoldRenderer implements Function2 {

    public final int kind;

    public final Function0 onClick;

    public final String text;

    public ScaffoldRenderer(String text, Function0 onClick, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.text = text;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // When the low two bits of the mask equal 2 and the composer is skipping, nothing
                // is emitted and the group is skipped. A mask of 6 skips in that state, while 7
                // gives 3 after masking and always renders.
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    // Only onClick and the content lambda are supplied. The remaining slots get
                    // null or false, and the trailing integer arguments are identical across the
                    // three branches.
                    ScaffoldKt.Scaffold(onClick, null, false, null, null, null, null, null, null, ComposableLambdaFactory.composableLambda(-915526659, new ScaffoldTextContent(text, 0), composer), composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    ScaffoldKt.Scaffold(onClick, null, false, null, null, null, null, null, null, ComposableLambdaFactory.composableLambda(1952584508, new ScaffoldTextContent(text, 1), composer), composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    ScaffoldKt.Scaffold(onClick, null, false, null, null, null, null, null, null, ComposableLambdaFactory.composableLambda(-1304562110, new ScaffoldTextContent(text, 3), composer), composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
