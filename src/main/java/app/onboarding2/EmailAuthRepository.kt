/*
 * Posts an email to the onboarding endpoint and, on success, saves the email that comes back in
 * the bound-email preference before returning that email as the result.
 */
package app.onboarding2

import app.flow6.Constants
import com.quarinix.domain.common.Settings
import com.quarinix.feature.authentication.api.EmailAuthGateway
import com.quarinix.feature.authentication.internal.data.OnboardingDataResponseData
import com.quarinix.multiplatform.common.storage.api.call.generalNetworkCall
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.multiplatform.common.storage.api.entity.isSuccess
import com.quarinix.multiplatform.common.storage.api.entity.map
import com.quarinix.multiplatform.common.storage.api.entity.payloadOrNull
import preference.AppPreferences
import prefs.requireTypedPreference

class EmailAuthRepository(
    private val api: OnboardingApi,
    private val dispatchers: Constants,
    private val preferenceGateway: AppPreferences,
) : EmailAuthGateway {

    override suspend fun loadDataByEmail(email: String?): GeneralStorageResult<String> {
        return generalNetworkCall(dispatchers) {
            api.fetchOnboardingData(email)
        }.apply {
            if (isSuccess) {
                // The return inside apply exits loadDataByEmail itself, so a success with no
                // payload or no data gives an Error instead of reaching the map below.
                val payload = payloadOrNull ?: return GeneralStorageResult.Error()
                val data = payload.data ?: return GeneralStorageResult.Error()
                // The preference is written only on success with data present, and before map
                // runs.
                preferenceGateway.requireTypedPreference(Settings.boundEmail).set(data.email)
            }
        }.map { it.data!!.email }
    }
}
