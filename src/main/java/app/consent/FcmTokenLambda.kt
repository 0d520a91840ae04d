/*
 * Turns Firebase's token request into a suspend call: a completion listener on the token Task
 * receives a deferred, and invoke waits on it.
 */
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
        (messaging.token as com.google.android.gms.tasks.Task<Any?>).addOnCompleteListener(TaskResultListener(tokenResult, 4))
        return tokenResult.await()
    }
}
