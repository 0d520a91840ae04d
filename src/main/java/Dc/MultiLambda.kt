package Dc

import app.events.Event
import com.quarinix.scanner.ScannerActivity
import android.app.Application
import di.appModules
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import startup.ScannerEventCollector

/**
 * The start-up kinds of startup.MultiLambda, numbered as there: 0 hands a navigation event to the
 * activity's event flow, 1 is the Koin start block. startup.MultiLambda itself waits in
 * src/pending/java: R8 merged Intercom's own lambda bodies into it (kinds 11, 12), which the
 * Intercom library does not expose.
 */
class MultiLambda(
    val target: Any?,
    val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(v: Any?): Any? = when (this.kind) {
        0 -> {
            val event = v as Event
            val activity = target as ScannerActivity
            // The emit runs in the activity's lifecycleScope, so it is cancelled with that scope
            // if it has not yet happened.
            activity.lifecycleScope.launch(block = ScannerEventCollector(activity, event))
            Unit
        }
        else -> {
            val koinApplication = v as KoinApplication
            // The Application (also bound as Context) is declared before appModules are added.
            koinApplication.androidContext(target as Application)
            koinApplication.modules(appModules)
            Unit
        }
    }
}
