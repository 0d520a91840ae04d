package app.consent

import android.content.Context
import api.AccountApi
import app.flow6.Constants
import app.repositories.IdsRepository

/**
 * The store of this installation's ids (onboarding, AppsFlyer) that the account-id sync sends; built
 * from the context, the dispatchers and the web API. Its members come back with the account-id sync
 * (AccountIdsSyncLambda, ReadOnboardingLambda), which is still pending.
 */
class OnboardingStore(
    val context: Context,
    val dispatchers: Constants,
    val accountApi: AccountApi,
) : IdsRepository
