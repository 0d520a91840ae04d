/*
 * Suspend block that ignores its scope and writes true to a review preference through its owner's
 * data store.
 */
package app.consent

import app.consent.ReviewPrefs.showReviewOnOpenKey
import app.support.sendValue
import kotlinx.coroutines.CoroutineScope

/**
 * Stores true under [ReviewPrefs.showReviewOnOpenKey].
 */
class ConsentCheckLambda(private val owner: StorageEvents) : suspend (CoroutineScope) -> Unit {
     override suspend operator fun invoke(scope: CoroutineScope) {
        owner.dataStore.sendValue(showReviewOnOpenKey, true)
    }
}
