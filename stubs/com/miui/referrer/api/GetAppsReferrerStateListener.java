// Stand-in for Xiaomi's GetApps install-referrer library (com.miui.referrer:homereferrer), which the
// Maven repository here does not serve; the AppsFlyer SDK asks it for the install referrer. Only the
// members the SDK calls.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
