/*
 * Holds the boolean preference key showReviewOnOpen, built once by StateKeys.keyOf.
 */
package app.consent;

import app.util2.StateKeys;

public abstract class ReviewPrefs {

    public static final androidx.datastore.preferences.core.Preferences.Key<Boolean> showReviewOnOpenKey = StateKeys.keyOf("showReviewOnOpen");
}
