package storage

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Runs before a storage read or write: a caller that was cancelled meanwhile stops here instead
 * of touching the storage.
 */
suspend fun onStorageAccess() {
    currentCoroutineContext().ensureActive()
}
