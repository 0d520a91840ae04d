/*
 * Builds a lookup from each EmailAuthScreenParams.Source constant's ordinal to a small case
 * number, Profile to 1 and Onboarding to 2, for switch statements over that enum.
 */
package app.auth.screen;

import com.quarinix.feature.authentication.api.EmailAuthScreenParams;

public abstract class EmailAuthSourceSwitchMap {
    /**
     * Indexed by ordinal, and any ordinal left unset stays 0.
     */
    public static final int[] $SwitchMap$com$quarinix$feature$authentication$api$EmailAuthScreenParams$Source;

    static {
        int[] ordinals = new int[EmailAuthScreenParams.Source.values().length];
        try {
            // A constant missing at runtime throws NoSuchFieldError, which is swallowed, so its
            // slot stays 0 and the other entry still loads.
            ordinals[EmailAuthScreenParams.Source.Profile.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[EmailAuthScreenParams.Source.Onboarding.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$quarinix$feature$authentication$api$EmailAuthScreenParams$Source = ordinals;
    }
}
