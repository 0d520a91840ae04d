/*
 * Creates one static ComposableContent when the class loads, wrapping SpecLambda.INSTANCE with a
 * fixed integer and a false flag.
 */
package app.ui.theme;

import app.compose.lambda.ComposableContent;

public abstract class SpecHolder {
    public static final ComposableContent content;
    static {
        content = new ComposableContent(-1304038569, SpecLambda.INSTANCE, false);
    }
}
