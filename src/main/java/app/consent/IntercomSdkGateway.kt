package app.consent

import android.app.Application
import app.services.PageRepository
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.push.IntercomPushClient

/**
 * The Intercom SDK as the app uses it: the client for identity and chat, the push client for
 * Intercom's pushes and the push token. There is no client while Intercom refuses its keys: before
 * remote config has delivered them (they apply from the next start), the client's work is skipped.
 */
class IntercomSdkGateway(
    val application: Application,
    val intercom: Intercom?,
    val intercomPushClient: IntercomPushClient,
) : PageRepository {

    fun sendTokenToIntercom(token: String) {
        intercomPushClient.sendTokenToIntercom(application, token)
    }
}
