/*
 * Receives AppsFlyer attribution callbacks: every attribute of an app-open or conversion map is
 * logged at debug level as key = value, and both failure callbacks log their message at error
 * level. Only a successful conversion reaches the app, which happens when its deep_link_value
 * entry is passed as a string to the onboarding handler. A null map is ignored, and the handler is
 * then not called.
 */
package app.consent;

import app.util2.LogUtils;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;

public final class DeepLinkListener2 implements AppsFlyerConversionListener {

    /**
     * Receives the deep link value from onConversionDataSuccess; it is set once in the constructor
     * and never replaced.
     */
    public final OnboardingEmailHandler handler;

    public DeepLinkListener2(OnboardingEmailHandler onboardingEmailHandler) {
        this.handler = onboardingEmailHandler;
    }

    @Override // com.appsflyer.AppsFlyerConversionListener
    public final void onAppOpenAttribution(Map<String, String> map) {
        if (map != null) {
            ArrayList arrayList = new ArrayList(map.size());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                LogUtils.INSTANCE.logDebug("AppsFlyer onAppOpen_attribute: " + key + " = " + value);
                arrayList.add(Unit.INSTANCE);
            }
        }
    }

    @Override // com.appsflyer.AppsFlyerConversionListener
    public final void onAttributionFailure(String str) {
        LogUtils.INSTANCE.logError("AppsFlyer error onAttributionFailure : " + str, null);
    }

    @Override // com.appsflyer.AppsFlyerConversionListener
    public final void onConversionDataFail(String str) {
        LogUtils.INSTANCE.logError("AppsFlyer error onAttributionFailure :  " + str, null);
    }

    @Override // com.appsflyer.AppsFlyerConversionListener
    public final void onConversionDataSuccess(Map<String, Object> map) {
        if (map != null) {
            ArrayList arrayList = new ArrayList(map.size());
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                LogUtils.INSTANCE.logDebug("AppsFlyer conversion_attribute: " + key + " = " + value);
                arrayList.add(Unit.INSTANCE);
            }
            // An absent key and a key mapped to null both give null here, so checkOnboarding must
            // accept null; any other value, a number for instance, is passed as its toString text.
            Object obj = map.get("deep_link_value");
            this.handler.checkOnboarding(obj != null ? obj.toString() : null);
        }
    }
}
