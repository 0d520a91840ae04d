package app.network

import android.content.Context
import android.net.ConnectivityManager
import connectivity.NetworkCallbackAdapter
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Collector for network callbacks that observes changes in network connectivity
 * and emits the state through the provided [ProducerScope].
 *
 * @property context The application context used to get the system's connectivity service.
 */
class NetworkCallbackCollector(
    private val context: Context,
) {
    /**
     * Starts collecting network callback events and emits the state to the provided [sink].
     *
     * This function registers a network callback to listen for changes in the network connectivity
     * and sends the state to the provided [ProducerScope].
     * It also ensures the callback is unregistered when the flow is closed.
     *
     * @param sink The [ProducerScope] to emit the network state to.
     */
    suspend fun collect(sink: ProducerScope<Boolean>) {
        // Get the system's ConnectivityManager instance to interact with the connectivity service
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Create an instance of NetworkCallback to receive network state updates
        val networkCallback = NetworkCallbackAdapter(sink, 2)

        // Register the callback to listen to changes in the network connectivity
        manager.registerDefaultNetworkCallback(networkCallback)

        // Ensure that the network callback is unregistered when the flow is closed
        sink.awaitClose {
            // Runs once when the sink closes or is cancelled; awaitClose holds collect suspended
            // until then. The same callback instance must be passed back, since the system matches
            // the registration by that object, and removing it stops callbacks into a closed sink.
            manager.unregisterNetworkCallback(networkCallback)
        }
    }
}
