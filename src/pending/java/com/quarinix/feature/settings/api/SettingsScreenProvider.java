/*
 * Binds one of six settings actions to a view model so that a single no-argument callback type can
 * carry each. Invoke calls the function picked by kind and returns its result.
 */
package com.quarinix.feature.settings.api;

import app.settings3.SettingsViewModel;

import kotlin.jvm.functions.Function0;

public final class SettingsScreenProvider implements Function0 {
    public final int kind;
    public final SettingsViewModel screenState;

    public SettingsScreenProvider(SettingsViewModel p, int i) {
        this.kind = i;
        this.screenState = p;
    }

    @Override
    public final Object invoke() {
        // kind selects which of the merged callbacks this instance stands for
        switch (this.kind) {
            case 0:
                return SettingsScreenKt.dispatchResetAndAction(this.screenState);
            case 1:
                return SettingsScreenKt.dispatchSecondItemAction(this.screenState);
            case 2:
                return SettingsScreenKt.dispatchThirdItemAction(this.screenState);
            case 3:
                return SettingsScreenKt.dispatchFourthItemAction(this.screenState);
            case 4:
                return SettingsScreenKt.dispatchFifthItemAction(this.screenState);
            // Kinds 5 and above, and negative kinds, all reach the sixth action, so a seventh
            // action needs its own case before default.
            default:
                return SettingsScreenKt.dispatchSixthItemAction(this.screenState);
        }
    }
}
