/*
 * Creates two shared a_2 values, each from a fixed int key, its own content and false: lightStyle
 * from StyleContent.LIGHT and darkStyle from PreviewContent.INSTANCE.
 */
package app.ui4;

import U0.a_2;

public abstract class ComponentStyles {
    public static final a_2 lightStyle;
    public static final a_2 darkStyle;

    static {
        StyleContent lightContent = StyleContent.LIGHT;
        lightStyle = new a_2(1480697912, lightContent, false);
        PreviewContent darkContent = PreviewContent.INSTANCE;
        darkStyle = new a_2(-1345209920, darkContent, false);
    }
}
