package subscription.storage

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/** DataStore keys of the subscription storage. */
internal object SubscriptionKeys {
    /** The last subscription fetched or verified, as UserSubscription JSON. */
    @Suppress("UNCHECKED_CAST")
    val SUBSCRIPTION = stringPreferencesKey("subscription") as Preferences.Key<String?>
}
