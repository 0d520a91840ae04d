/*
 * Wraps the Android MeasurementManager callback API in suspend functions that register attribution
 * sources and triggers and read the API status. Each method that uses the manager passes a
 * ContinuationReceiver built from the coroutine's continuation as the outcome receiver. It uses
 * Runnable::run as the executor, so the callback runs on whatever thread delivers it. The web
 * registration and deletion methods never call the manager.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import app.concurrent.ConcurrentSetFactory
import app.outcome.ContinuationReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementDataSource(
    context: Context,
) {

    val measurementManager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

    suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
        // Suspends until the receiver resumes the continuation, then discards the resumed value.
        suspendCancellableCoroutine<Any> { continuation ->
            measurementManager.registerSource(attributionSource, inputEvent, Runnable::run, ContinuationReceiver(continuation))
        }
    }

    // The call inside never returns normally.
    suspend fun registerWebSource(webSourceRegistrationRequest: WebSourceRegistrationRequest) {
        suspendCancellableCoroutine<Unit> {
            ConcurrentSetFactory.failRegisterWebSource()
        }
    }

    suspend fun registerTrigger(trigger: Uri) {
        suspendCancellableCoroutine<Any> { continuation ->
            measurementManager.registerTrigger(trigger, Runnable::run, ContinuationReceiver(continuation))
        }
    }

    // The call inside never returns normally.
    suspend fun registerWebTrigger(webTriggerRegistrationRequest: WebTriggerRegistrationRequest) {
        suspendCancellableCoroutine<Unit> {
            ConcurrentSetFactory.failRegisterWebTrigger()
        }
    }

    // The call inside never returns normally.
    suspend fun deleteRegistrations(deletionRequest: DeletionRequest) {
        suspendCancellableCoroutine<Unit> {
            ConcurrentSetFactory.failDeleteRegistrations()
        }
    }

    /**
     * Resumes with the status integer that the manager delivers to the receiver.
     */
    suspend fun getMeasurementApiStatus(): Int = suspendCancellableCoroutine { continuation ->
        measurementManager.getMeasurementApiStatus(Runnable::run, ContinuationReceiver(continuation))
    }
}
