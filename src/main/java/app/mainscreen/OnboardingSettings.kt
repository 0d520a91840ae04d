package app.mainscreen

import android.app.Activity
import com.appsflyer.AppsFlyerLib

/**
 * What the home screen starts once the AppsFlyer consent was asked (AppsFlyerStartFlow): here,
 * the AppsFlyer session for the activity.
 */
fun interface OnboardingSettings {
    fun start(activity: Activity)

    companion object {
        val appsFlyer = OnboardingSettings { activity -> AppsFlyerLib.getInstance().start(activity) }
    }
}
