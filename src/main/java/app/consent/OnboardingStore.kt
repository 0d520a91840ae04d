package app.consent

import android.content.Context
import api.AccountApi
import app.flow6.Constants
import app.repositories.IdsRepository
import kotlinx.coroutines.withContext

/**
 * The store of this installation's ids (onboarding, AppsFlyer) that the account-id sync sends; built
 * from the context, the dispatchers and the web API.
 */
class OnboardingStore(
    val context: Context,
    val dispatchers: Constants,
    val accountApi: AccountApi,
) : IdsRepository {

    /** The id kept under [key] in the preference file named [store], or null while none is kept. */
    suspend fun readPreference(store: String, key: String): String? = withContext(dispatchers.io) {
        context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(key, null)
    }

    companion object {
        /** The preference file of the onboarding's installation ids. */
        const val INSTANCE_ID_KEY = "onboarding_instance_ids"
        const val ANON_ID_KEY = "anon_id"
    }
}
