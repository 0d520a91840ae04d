/*
 * Holds one ComposableLambda that wraps HeaderContent and is built once, when the class loads.
 */
package app.defaults;

import composable.ComposableLambda;

public abstract class UiDefaults {
    public static final ComposableLambda DEFAULT_OPTIONS = new ComposableLambda(-1160440382, HeaderContent.INSTANCE, false);
}
