/*
 * Suspend block that ignores its scope and returns only after its owner's full document migration
 * completes.
 */
package app.flow2

import kotlinx.coroutines.CoroutineScope

/*
 * Coroutine block that runs [DocumentStorageMigration.migrateAllDocuments].
 */
class SyncLambda(private val owner: DocumentStorageMigration) : suspend (CoroutineScope) -> Unit {
     override suspend operator fun invoke(scope: CoroutineScope) {
        owner.migrateAllDocuments()
    }
}
