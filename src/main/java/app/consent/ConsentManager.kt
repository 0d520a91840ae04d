package app.consent

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.flow6.Constants
import app.services.ConsentProvider
import app.services.PageRepository
import app.util2.LogUtils
import com.quarinix.scanner.R
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import notifications.PushHandler
import notifications.PushTokenRepository

/**
 * ConsentManager uses ConsentInformation interfaces to request consent information.
 */
class ConsentManager(
    override val context: Context,
    val dispatchers: Constants,
    private val intercomGateway: PageRepository,
    override val notificationManager: NotificationManager,
) : ConsentProvider, PushHandler, PushTokenRepository {

    override val intercomPushHandler: IntercomSdkGateway get() = intercomGateway as IntercomSdkGateway

    override val pushTokenRepository: PushTokenRepository get() = this

    /**
     * Null until a user id is published.
     */
    val userIdFlow = MutableStateFlow<String?>(null)

    /**
     * A new token from Firebase is published on [userIdFlow]; the same token again changes nothing.
     */
    override fun updatePushToken(token: String) {
        userIdFlow.tryEmit(token)
    }

    /**
     * Creates the notification channel on Android O and above.
     */
    override fun createNotificationChannel() {
        // Notification channels exist only from API 26, so older versions skip channel setup
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = context.getString(R.string.default_notification_channel_name)
            val channel = NotificationChannel("scanner_push_notification_channel", channelName, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = context.getString(R.string.get_notification_channel_name_description)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Requests consent information and, if privacy options are required, shows the consent form when needed.
     *
     * Returns false when privacy options are not required after the update, true when they are no longer required
     * after the form, and otherwise whether the first stored IAB purpose consent is granted.
     */
    suspend fun requestConsent(activity: Activity): Boolean {
        // Success and failure listeners share one deferred, so await resumes on whichever callback
        // fires.
        val updateResult = CompletableDeferred<Any?>()
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            TaskResultListener(updateResult, 1),
            TaskResultListener(updateResult, 2),
        )
        updateResult.await()
        LogUtils.logDebug("GDPR update result: ${consentInformation.consentStatus} ${consentInformation.canRequestAds()}")
        // When privacy options are not required, no form is shown and the result is false.
        if (!isPrivacyOptionsRequired(consentInformation)) {
            return false
        }

        val formResult = CompletableDeferred<Any?>()
        // The listener also fires when no form was needed, so the await below still resumes.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ConsentFormDismissListener(formResult))
        formResult.await()
        LogUtils.logDebug("GDPR form result: ${consentInformation.consentStatus} ${consentInformation.canRequestAds()}")
        if (!isPrivacyOptionsRequired(consentInformation)) {
            return true
        }

        var personalizedAdsEnabled = false
        // Reads the app's default preferences file, where IAB TCF values are stored under IABTCF_
        // keys.
        val preferences = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
        val purposeConsents = preferences.getString("IABTCF_PurposeConsents", "")
        // A missing or blank value is only logged; the result then stays false.
        if (purposeConsents.isNullOrBlank()) {
            LogUtils.logError("IABTCF_PurposeConsents not found", null)
        }
        purposeConsents?.let {
            if (it.isNotEmpty()) {
                // Each character is one purpose, with '1' meaning consent; only the first is
                // checked. For example, "1011" gives true and "0111" gives false.
                personalizedAdsEnabled = it[0] == '1'
            }
        }
        return personalizedAdsEnabled
    }

    companion object {
        @JvmStatic
        fun isPrivacyOptionsRequired(consentInformation: ConsentInformation): Boolean =
            consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }
}
