/*
 * Supplies a preference navigation value on invoke. Depending on kind, it either navigates back
 * from the list or value screen through the NavigationController in source, or creates a route
 * from a String source.
 */
package com.quarinix.feature.preference.api;

import app.events.NavigationController;

import kotlin.jvm.functions.Function0;

public final class PreferenceScreenProvider implements Function0 {
    public final int kind;
    public final Object source;

    public PreferenceScreenProvider(Object p, int i) {
        this.kind = i;
        this.source = p;
    }

    @Override
    public final Object invoke() {
        // kind selects which of the merged callbacks this instance stands for
        switch (this.kind) {
            case 0:
                return PreferenceListScreenKt$PreferenceListScreen$1.navigateBack((NavigationController) this.source);
            case 1:
                return PreferenceValueScreenKt$PreferenceValueScreen$1.navigateBack((NavigationController) this.source);
            // Kinds 2 and above, and negative kinds, expect source to be a String.
            default:
                return PreferenceValueScreenKt.createPreferenceRoute((String) this.source);
        }
    }
}
