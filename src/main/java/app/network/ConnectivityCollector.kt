package app.network

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * A class responsible for collecting connectivity information and emitting the
 * network state to a Flow.
 *
 * This class uses a [BroadcastReceiver] to listen for connectivity changes.
 * It also uses a flow to convert the broadcast receiver events to a reactive stream.
 *
 * @property context The context used to register and unregister the broadcast receiver.
 */
class ConnectivityCollector(
    private val context: Context,
) {
    /**
     * Starts collecting connectivity changes.
     *
     * This method registers a [BroadcastReceiver] to listen for network connectivity changes
     * and emits the network state to the provided [ProducerScope].
     *
     * @param sink The [ProducerScope] that will receive the emitted connectivity state.
     */
    suspend fun collect(sink: ProducerScope<Boolean>) {
        // Obtain the connectivity manager to interact with the network system service
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Create a broadcast receiver to listen for connectivity change events
        val receiver = ConnectivityReceiver(connectivityManager, sink)

        // Register the receiver to listen for connectivity actions
        context.registerReceiver(
            receiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
        )

        // Ensure that the receiver is unregistered when the flow completes or is cancelled
        sink.awaitClose {
            // awaitClose keeps collect suspended until the sink closes or its coroutine is
            // cancelled, so the receiver stays registered exactly as long as the flow is
            // collected. Unregistering a receiver that is not registered throws, so this block
            // must remain the single place it is removed.
            context.unregisterReceiver(receiver)
        }
    }
}
