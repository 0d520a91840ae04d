package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import kotlinx.coroutines.channels.ProducerScope

/**
 * A [BroadcastReceiver] that monitors network connectivity changes.
 *
 * This class listens for network connection changes and sends the result to the [ProducerScope].
 *
 * @param connectivityManager The system's [ConnectivityManager] to get network information.
 * @param sink The [ProducerScope] that receives the current network connectivity state.
 */
class ConnectivityReceiver(
    private val connectivityManager: ConnectivityManager,
    private val sink: ProducerScope<Boolean>,
) : BroadcastReceiver() {
    /**
     * Called when a network change event is received.
     *
     * This method will be triggered whenever a change in network connectivity is detected.
     *
     * @param context The context in which the receiver is running.
     * @param intent The intent that triggered the receiver.
     */
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // Try to get the active network info first.
        val activeInfo = connectivityManager.activeNetworkInfo

        // Extract network info from the intent as a fallback.
        val extraInfo = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)

        // Determine if any network is connected or connecting.
        val isConnected =
            if (activeInfo != null && activeInfo.isConnectedOrConnecting) {
                // An active network that is connected or connecting wins outright, so this branch
                // always yields true.
                activeInfo.isConnectedOrConnecting
            } else if (activeInfo != null && extraInfo != null && activeInfo.isConnectedOrConnecting != extraInfo.isConnectedOrConnecting) {
                // Reached only when the active network reports not connected; if the intent's info
                // disagrees, the intent's value, true here, is used.
                extraInfo.isConnectedOrConnecting
            } else {
                // Covers a missing active network (the intent's info decides) and agreeing infos;
                // with neither available the state is reported as disconnected.
                activeInfo?.isConnectedOrConnecting ?: extraInfo?.isConnectedOrConnecting ?: false
            }

        // Update the connectivity state in the sink.
        sink.trySend(isConnected)
    }
}
