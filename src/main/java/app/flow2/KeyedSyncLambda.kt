package app.flow2

/*
 * Coroutine block that runs [DocumentStorageMigration.migrateDocument] for [key].
 */
class KeyedSyncLambda(private val owner: DocumentStorageMigration, private val key: String) : suspend () -> Unit {
     /**
      * Migrates only the key bound at construction, so each document needs its own instance.
      */
     override suspend operator fun invoke() {
        owner.migrateDocument(key)
    }
}
