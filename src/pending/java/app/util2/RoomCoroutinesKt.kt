/*
 * Runs database callables from coroutines. When the writable database is already inside a
 * transaction, both helpers call the callable inline on the current thread. Otherwise they move
 * the work to the transaction dispatcher carried in the coroutine context, falling back to a query
 * dispatcher or a transaction dispatcher for the database. createFlow wraps a query block in a
 * ConstantValueFlow.
 */
package app.util2

import android.os.CancellationSignal
import app.documents.flow.ConstantValueFlow
import database.Database
import database.QueryFlowBlock
import database.TransactionElement
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import monitoring.MonitoringClient
import monitoring.MonitoringServices

fun createFlow(
    database: Database,
    inTransaction: Array<out String>,
    destination: Callable<*>
): ConstantValueFlow {
    return ConstantValueFlow(QueryFlowBlock(database, inTransaction, destination, null), 3)
}

suspend fun <R> executeWithCancellation(
    database: Database,
    signal: CancellationSignal?,
    command: Callable<R>
): R {
    // A transaction in progress on this connection makes the work run inline instead of switching
    // threads.
    if (database.isOpen && database.openHelper.writableDatabase
            .inTransaction()
    ) {
        return command.call()
    } else {
        val d = coroutineContext[TransactionElement]?.transactionDispatcher
            ?: queryDispatcher(database)
        // The callable runs in a GlobalScope job and its result or exception resumes the suspended
        // caller; cancelling the caller cancels the signal, when given, and that job.
        return suspendCancellableCoroutine { continuation ->
            val job = GlobalScope.launch(d) {
                try {
                    continuation.resume(command.call())
                } catch (exception: Throwable) {
                    continuation.resumeWithException(exception)
                }
            }
            continuation.invokeOnCancellation {
                signal?.cancel()
                job.cancel()
            }
        }
    }
}

suspend fun <R> executeInTransaction(database: Database, command: Callable<R>): R {
    if (database.isOpen && database.openHelper.writableDatabase
            .inTransaction()
    ) {
        return command.call()
    }else {
        val d = coroutineContext[TransactionElement]?.transactionDispatcher
            ?: transactionDispatcher(database)
        // withContext suspends until the callable returns and rethrows its exception in the
        // caller.
        return withContext(d) {
            command.call()
        }
    }
}

fun MonitoringServices.getDefaultInstance(): MonitoringClient
{
    return MonitoringClient.getInstance();
}
