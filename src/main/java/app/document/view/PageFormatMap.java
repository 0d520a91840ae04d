/*
 * Builds, once at class load, an int table indexed by PageFormat ordinal that gives Original, A3,
 * A4, A5, Legal and Letter the numbers 1 to 6.
 */
package app.document.view;

import com.quarinix.domain.document.page.PageFormat;

public abstract class PageFormatMap {
    public static final int[] $SwitchMap$com$quarinix$domain$document$page$PageFormat;

    // Maps each page format ordinal to its switch case number.
    static {
        // Sized from values(), so any format not assigned below keeps 0.
        int[] mapping = new int[PageFormat.values().length];
        // Each entry has its own try, so a missing constant only leaves its own slot at 0.
        try {
            mapping[PageFormat.Original.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PageFormat.A3.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PageFormat.A4.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PageFormat.A5.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PageFormat.Legal.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PageFormat.Letter.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$quarinix$domain$document$page$PageFormat = mapping;
    }
}
