/*
 * Holds one shared composable lambda that wraps the settings icon content of ToggleIconContent.
 */
package app.geometry;

import U0.ComposableContent;

public abstract class SettingsIconComposables {
    public static final ComposableContent settingsIconLambda = new ComposableContent(906412202, ToggleIconContent.settingsContent, false);
}
