package app.consent;

import datastore.DatastoreKey;

import app.util2.StateKeys;

public abstract class OnboardingPrefs {

    /**
     * The string is the stored key name. Changing it loses the flag already saved for existing
     * users.
     */
    public static final DatastoreKey onboardingShownKey = StateKeys.keyOf("onboardingShown");
}
