/*
 * Suspends a coroutine until a lifecycle is started, and validates that a Long is not negative.
 */
package app.util2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.suspendCancellableCoroutine
import lifecycle.StartedObserver

/**
 * Suspends until this [Lifecycle] reaches `STARTED`.
 */
public suspend fun Lifecycle.waitUntilStarted() {
    // Returning early here means no observer is registered when the state is already STARTED or
    // RESUMED.
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
        return
    }
    var observer: LifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            val startedObserver = StartedObserver(cont)
            observer = startedObserver
            addObserver(startedObserver)
        }
    } finally {
        // Runs on resume, cancellation or failure, so the observer never stays registered.
        observer?.let { removeObserver(it) }
    }
}

public fun Long.checkNonNegative(name: String) {
    // For example, -3 named "size" throws IllegalArgumentException with "size (-3) must be >= 0".
    require(this >= 0) {
        "$name ($this) must be >= 0"
    }
}
