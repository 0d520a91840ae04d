// Stand-in for UMP's ConsentForm (not served on Maven Central): its dismiss listener only.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
