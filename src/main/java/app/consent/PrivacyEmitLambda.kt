/*
 * Ignores its scope argument; each invocation emits one Unit into the owner's signals.
 */
package app.consent

import kotlinx.coroutines.CoroutineScope

/**
 * Emits a signal to [StorageEvents.signals].
 */
class PrivacyEmitLambda(private val owner: StorageEvents) : suspend (CoroutineScope) -> Unit {
     override suspend operator fun invoke(scope: CoroutineScope) {
        owner.signals.emit(Unit)
    }
}
