// Stand-in for AppsFlyer's licence-verification add-on (com.appsflyer:lvl), which the Maven
// repository here does not serve. The AppsFlyer SDK calls it at init, inside a catch of any
// Throwable; only the members it calls. There is no Play licensing service to ask, so every check
// reports a failure to its listener.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("No licensing service to check nonce " + nonce + " with"));
    }
}
