/*
 * Returns the AppsFlyer UID for the owner's context, throwing NullPointerException if the SDK
 * returns null.
 */
package app.consent

import com.appsflyer.AppsFlyerLib

class AppsFlyerUidFetcher(private val owner: OnboardingStore) {

    suspend operator fun invoke(): String {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(owner.context)!!
    }
}
