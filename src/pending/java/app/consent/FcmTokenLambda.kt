package app.consent

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CompletableDeferred

/**
 * Gets FCM token.
 */
class FcmTokenLambda : suspend () -> Any? {
     override suspend operator fun invoke(): Any? {
        val tokenResult = CompletableDeferred<Any?>()
        val messaging = FirebaseMessaging.getInstance()
        // Bridges the Firebase Task callback to a suspending wait; await resumes once the listener
        // completes the deferred.
        messaging.token.addOnCompleteListener(DeferredListener(tokenResult, 4))
        return tokenResult.await()
    }
}
