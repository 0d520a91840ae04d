package app.consent;

import datastore.DatastoreKey;

import app.util2.StateKeys;

public abstract class ReviewPrefs {

    /**
     * The string is the stored key name. Renaming it orphans values already saved under the old
     * name.
     */
    public static final DatastoreKey showReviewOnOpenKey = StateKeys.keyOf("showReviewOnOpen");
}
