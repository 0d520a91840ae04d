/*
 * Loads one page for a document paging source. On the first call it adds an invalidation observer
 * to the database tracker. It then loads either inside a database transaction or directly from a
 * stored start key. Any exception thrown during the load becomes a LoadResultError.
 */
package app.observe

import paywall.GetSignatureSummaryContinuation
import app.document2.DocumentPagingSource
import paging.LoadParams
import paging.LoadResult
import paging.LoadResultError
import util.withTransaction

internal class ObserveResultCoroutine(
    private val repository: DocumentPagingSource,
    private val query: LoadParams,
) {
    suspend fun run(): LoadResult {
        val observer = repository.observer
        val database = repository.database
        // Register the invalidation observer only once per source
        if (observer.registered.compareAndSet(false, true)) {
            // compareAndSet lets only the first caller, even across threads, add the observer.
            val tracker = database.tracker
            tracker.addObserver(GetSignatureSummaryContinuation(tracker, observer))
        }
        val startKey = repository.invalidState.get()
        return try {
            // A value of -1 selects the transactional load, and any other value is used as the
            // start key.
            if (startKey == -1) {
                withTransaction(database) { loadPageInTransaction(repository, query) }
            } else {
                repository.loadPage(query, startKey)
            }
        } catch (e: Exception) {
            // The failure is returned as an error result instead of being thrown to the caller.
            LoadResultError(e)
        }
    }
}
