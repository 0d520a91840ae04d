/*
 * Creates one shared a_2 from a fixed int key, StyleContent.BUTTON and false.
 */
package app.ui4;

import U0.a_2;

public abstract class ButtonStyles {
    public static final a_2 defaultStyle;

    static {
        StyleContent content = StyleContent.BUTTON;
        defaultStyle = new a_2(-2011141841, content, false);
    }
}
