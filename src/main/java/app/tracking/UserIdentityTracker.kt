/*
 * Supplies analytics user properties and sets the account id as the user id in Amplitude,
 * AppsFlyer, Firebase Analytics and Crashlytics. buildUserProperties reads a first-time flag kept
 * per suffix in DataStore, with true as the fallback, and then writes false under the same key.
 * setUserIdentity fetches the account id once and passes it to each SDK.
 */
package app.tracking

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import gateway.AccountGateway
import app.analytics.PropertySource
import app.support.invokeOrDefault
import app.support.sendValue
import com.amplitude.api.AmplitudeClient
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class UserIdentityTracker(
    private val context: Context,
    private val datastore: DataStore<Preferences>,
    private val accountGateway: AccountGateway,
    private val amplitude: AmplitudeClient,
    private val firebase: FirebaseAnalytics
) : PropertySource {

    override suspend fun buildUserProperties(suffix: String): Map<String, String> {
        val isFirstKey = booleanPreferencesKey("is_first_time_$suffix")
        // The map is built before the also block writes false, so it carries the flag as it was
        // before this call.
        return mapOf(
            "is_first_time" to datastore.invokeOrDefault(isFirstKey, true).toString(),
            "account_id" to accountGateway.fetchAccountIds().accountId
        ).also {
            @Suppress("UNCHECKED_CAST") // a DataStore key is its name alone
            datastore.sendValue(isFirstKey as Preferences.Key<Boolean?>, false)
        }
    }

    suspend fun setUserIdentity() {
        val accountId = accountGateway.fetchAccountIds().accountId
        amplitude.setUserId(accountId)
        // AppsFlyer is skipped when its stored AppUserId already matches, so no repeat session is
        // logged for the same id.
        if (AppsFlyerProperties.getInstance().getString("AppUserId") != accountId) {
            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(accountId, context)
        }
        firebase.setUserId(accountId)
        firebase.setUserProperty("UserId", accountId)
        FirebaseCrashlytics.getInstance().setUserId(accountId)
    }
}
