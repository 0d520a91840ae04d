package testutil

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/**
 * Ends the application's running start before a test starts it again in the same JVM (a device
 * starts it once per process): stops Koin, and cancels the scope of the preferences DataStore that
 * start made, as the end of its process would. What of that start is still called afterwards (an
 * event a late callback logs while its tracker is EventLogger's delegate, AppsFlyer's listeners)
 * would otherwise open that DataStore and hold its file, and the next start's DataStore on the
 * same file fails ("multiple DataStores active for the same file").
 */
fun stopApplication() {
    var store: Any = GlobalContext.get().get<DataStore<Preferences>>()
    // The preferences DataStore wraps the one that owns the scope.
    while (store.javaClass.declaredFields.any { it.name == "delegate" }) store = store.field("delegate")
    runBlocking { (store.field("scope") as CoroutineScope).coroutineContext.job.cancelAndJoin() }
    stopKoin()
}

private fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)!!
