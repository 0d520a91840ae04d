package app.document.grid

import com.quarinix.domain.common.Account
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import kotlinx.coroutines.CompletableDeferred

/**
 * Intercom's answer to the login of [userIds]: success or failure, it completes [completion], so
 * the identify step returns once Intercom has answered.
 */
class ResumeAccountLambda(
    private val completion: CompletableDeferred<Unit>,
    private val userIds: Account,
) : IntercomStatusCallback {
    override fun onSuccess() {
        completion.complete(Unit)
    }

    override fun onFailure(intercomError: IntercomError) {
        completion.complete(Unit)
    }
}
