/*
 * Maps each PageFilter constant's ordinal to a case number for switches over the filter: None to
 * 1, Grayscale to 2, BlackAndWhite to 3 and Color to 4.
 */
package app.pagefilter;

import com.quarinix.domain.document.page.PageFilter;

public abstract class PageFilterSwitchMap {
    public static final int[] $SwitchMap$com$quarinix$domain$document$page$PageFilter;

    static {
        // Sized by the runtime constant count, so a constant not listed below gets a slot holding
        // 0.
        int[] ordinals = new int[PageFilter.values().length];
        try {
            // Each lookup is guarded on its own, so one missing constant does not stop the rest
            // from loading.
            ordinals[PageFilter.None.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PageFilter.Grayscale.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PageFilter.BlackAndWhite.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PageFilter.Color.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$quarinix$domain$document$page$PageFilter = ordinals;
    }
}
