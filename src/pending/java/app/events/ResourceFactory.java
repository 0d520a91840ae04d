/*
 * Zero-argument factory whose invoke returns a value chosen by the variant given to the
 * constructor: a new empty LinkedHashMap, one of eight drawable resources built from an id and an
 * XML path, or the ZoomOutAction singleton. Every call except variant 9 builds a new object, and
 * variants outside 0 to 9 throw.
 */
package app.events;

import java.util.LinkedHashMap;

import app.model.ZoomOutAction;

import kotlin.collections.P_2;
import kotlin.collections.c0_2;
import kotlin.jvm.functions.Function0;

import si.e_2;
import si.w_2;

import yi.a_2;

public final class ResourceFactory implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    /**
     * For example, variant 3 yields an e_2 built from the id drawable:ic_resize and a w_2 holding
     * the ic_resize.xml path, while variant 9 returns the same ZoomOutAction instance on every
     * call.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // A fresh map on each call, so two callers never share state through it.
                return new LinkedHashMap();
            case 1:
                // Variants 1 to 8 follow one pattern and differ only in the drawable name, which
                // appears in both the id and the file path.
                return new e_2("drawable:ic_delete_20dp",
                        c0_2.b(new w_2("composeResources/com.quarinix.multiplatform.common.stylekit/drawable/ic_delete_20dp.xml",
                        P_2.a)));
            case 2:
                return new e_2("drawable:ic_duplicate_16dp",
                        c0_2.b(new w_2("composeResources/com.quarinix.multiplatform.common.stylekit/drawable/ic_duplicate_16dp.xml",
                        P_2.a)));
            case 3:
                return new e_2("drawable:ic_resize",
                        c0_2.b(new w_2("composeResources/com.quarinix.multiplatform.common.stylekit/drawable/ic_resize.xml",
                        P_2.a)));
            case 4:
                return new e_2("drawable:ic_rotate",
                        c0_2.b(new w_2("composeResources/com.quarinix.multiplatform.common.stylekit/drawable/ic_rotate.xml",
                        P_2.a)));
            case 5:
                return new e_2("drawable:ic_text_bold_24dp",
                        c0_2.b(new w_2("composeResources/com.quarinix.multiplatform.common.stylekit/drawable/ic_text_bold_24dp.xml",
                        P_2.a)));
            case 6:
                return new e_2("drawable:ic_text_italic_24dp",
                        c0_2.b(new w_2("composeResources/com.quarinix.multiplatform.common.stylekit/drawable/ic_text_italic_24dp.xml",
                        P_2.a)));
            case 7:
                return new e_2("drawable:ic_text_strikethrough_24dp",
                        c0_2.b(new w_2("composeResources/com.quarinix.multiplatform.common.stylekit/drawable/ic_text_strikethrough_24dp.xml",
                        P_2.a)));
            case 8:
                return new e_2("drawable:ic_text_underline_24dp",
                        c0_2.b(new w_2("composeResources/com.quarinix.multiplatform.common.stylekit/drawable/ic_text_underline_24dp.xml",
                        P_2.a)));
            case 9:
                return ZoomOutAction.INSTANCE;
            case 10:
            // Variant 10 has no value of its own and shares the default branch, so it throws a_2
            // just as negative or larger numbers do.
            default:
                throw new a_2();
        }
    }

    /**
     * The variant is fixed at construction; invoke can be called any number of times and makes the
     * same choice each time.
     */
    public ResourceFactory(int i) {
        this.variant = i;
    }
}
