/*
 * Holds the boolean preference key onboardingShown, built once by StateKeys.keyOf.
 */
package app.consent;

import app.util2.StateKeys;

public abstract class OnboardingPrefs {

    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> onboardingShownKey = StateKeys.keyOf("onboardingShown");
}
