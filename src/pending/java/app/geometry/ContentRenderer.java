/*
 * Runs one of three composables with a stored visibility flag and content object, as a
 * two-argument function that takes a Composer. classId 0 renders ShootUi.animatedContent, 1
 * renders PageComposables.layeredPage, and any other value renders OptionRowLayouts.optionRow.
 */
package app.geometry;

import androidx.compose.runtime.Composer;
import M0.ComposeRuntime;

import U0.ComposableContent;

import Y0.Modifier2;

import app.util2.OptionRowLayouts;
import app.util2.PageComposables;
import app.util2.ShootUi;

import com.quarinix.domain.document.page.LayeredPage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentRenderer implements Function2 {
    public final int classId;
    public final boolean $visible;
    /**
     * Its runtime type must match classId: ComposableContent for 0, LayeredPage for 1 and
     * Modifier2 otherwise, or the cast throws ClassCastException.
     */
    public final Object $content;
    public final int changedFlags;

    public ContentRenderer(boolean z, Object obj, int i, int i2) {
        this.classId = i2;
        this.$visible = z;
        this.$content = obj;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0: {
                // The low bit is set on the stored changed flags before
                // ComposeRuntime.updateChangedFlags adjusts them; the second invoke argument is
                // not read in any branch.
                int flags = ComposeRuntime.updateChangedFlags(this.changedFlags | 1);
                ShootUi.animatedContent(this.$visible, (ComposableContent) this.$content, composer, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                int flags = ComposeRuntime.updateChangedFlags(this.changedFlags | 1);
                PageComposables.layeredPage(this.$visible, (LayeredPage) this.$content, composer, flags);
                return Unit.INSTANCE;
            }
            default: {
                int flags = ComposeRuntime.updateChangedFlags(this.changedFlags | 1);
                OptionRowLayouts.optionRow(this.$visible, (Modifier2) this.$content, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
