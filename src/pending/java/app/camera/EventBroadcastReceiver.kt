/*
 * BroadcastReceiver whose onReceive branches on a mode fixed at construction and casts the untyped
 * impl to whatever that mode expects, so a mismatched pair throws ClassCastException. Mode 1 hands
 * a data clear to an executor, 2 passes the intent to an intent handler, and 3 routes measurement
 * actions to the host's task queue. Mode 4 acts once on connectivity for messaging and then
 * unregisters itself. Mode 5 reports a network-type code from networkKind to a listener, 6 runs a
 * sync, and every other mode dispatches a parsed intent to a receiver host.
 */
package app.camera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import app.broadcast.IntentParser
import app.broadcast.ServiceConfig
import app.client.ClientFactory
import app.di.AppModule
import app.intent.IntentHandler
import app.measurement.ConfigFlags
import app.measurement.MeasurementHost
import app.measurement.MeasurementLogger
import app.measurement.TokenRegistrar
import app.measurement.internal.MeasurementInternal
import app.measurement.internal.ReceiverHost
import app.messaging.SyncHandler
import app.network.ConnectionListener
import app.network.SystemInfo
import app.network.TelephonyCallbackAdapter
import com.google.firebase.messaging.FirebaseMessaging

/**
 * BroadcastReceiver whose behaviour on receive is selected by [mode];
 * mode 0 handles the "force close" event.
 */
class EventBroadcastReceiver : BroadcastReceiver {
    /**
     * Set by one of three constructors: 4 by default, 3 together with a MeasurementHost, or any
     * value passed with an impl.
     */
    val mode: Int

    /**
     * Mode 4 clears this to null after its single run.
     */
    var impl: Any? = null

    /**
     * Constructs a new event receiver with mode 4 and a `null` impl.
     */
    constructor() : super() {
        // With impl null, mode 4 does nothing in onReceive until impl is assigned a
        // TokenRegistrar.
        mode = 4
    }

    /**
     * Constructs a new event receiver with the given `mode`
     * and `impl`.
     */
    constructor(impl: Any?, mode: Int) : super() {
        this.mode = mode
        this.impl = impl
    }

    constructor(impl: MeasurementHost?) : super() {
        mode = 3
        this.impl = impl
    }

    /**
     * Registers this receiver for connectivity changes.
     */
    fun registerConnectivityListener() {
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG) || Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registers on the context held in the messaging object's b, so impl must already be a
        // TokenRegistrar whose messaging is a FirebaseMessaging.
        val appContext: Context = ((impl as TokenRegistrar).messaging as FirebaseMessaging).b
        appContext.registerReceiver(this, intentFilter)
    }

    /**
     * Handles the received broadcast according to [mode].
     *
     * @param context The Context in which the receiver is running.
     * @param intent  The Intent being received.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (mode) {
            // Mode 0 (the force close of the ready-to-use screens) is ForceCloseReceiver.
            1 -> AppModule.executor.execute((impl as AppModule)::maybeClearData)
            // Requires a non-null intent; a null one throws NullPointerException.
            2 -> (impl as IntentHandler).handle(intent!!)
            3 -> {
                val measurementHost = impl as MeasurementHost
                // A null intent or a null action is only logged as an error.
                if (intent == null) {
                    val logger: MeasurementLogger = measurementHost.logger
                    MeasurementHost.requireInitialized(logger)
                    logger.errorLog.log("App receiver called with null intent")
                    return
                }
                when (intent.action) {
                    null -> {
                        val logger = measurementHost.logger
                        MeasurementHost.requireInitialized(logger)
                        logger.errorLog.log("App receiver called with null action")
                    }
                    "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> {
                        // Only the triggers branch calls MeasurementInternal.initialize, and it
                        // does so before checking whether trigger notifications are enabled.
                        MeasurementInternal.initialize()
                        if (!measurementHost.settings.isEnabled(null, ConfigFlags.TRIGGER_NOTIFICATIONS)) {
                            return
                        }
                        val logger = measurementHost.logger
                        MeasurementHost.requireInitialized(logger)
                        logger.infoLog.log("App receiver notified triggers are available")
                        val uploadAuditsTaskQueue = measurementHost.taskQueue
                        MeasurementHost.requireInitialized(uploadAuditsTaskQueue)
                        // Both available-actions post their work to the host's task queue, so
                        // onReceive returns without running it.
                        uploadAuditsTaskQueue.post { measurementHost.onTriggersAvailable() }
                    }
                    "com.google.android.gms.measurement.BATCHES_AVAILABLE" -> {
                        if (!measurementHost.settings.isEnabled(null, ConfigFlags.BATCH_NOTIFICATIONS)) {
                            return
                        }
                        val logger2 = measurementHost.logger
                        MeasurementHost.requireInitialized(logger2)
                        logger2.infoLog.log("[sgtm] App Receiver notified batches are available")
                        val uploadAuditsTaskQueue2 = measurementHost.taskQueue
                        MeasurementHost.requireInitialized(uploadAuditsTaskQueue2)
                        uploadAuditsTaskQueue2.post { (impl as MeasurementHost).onBatchesAvailable() }
                    }
                    else -> {
                        val logger3 = measurementHost.logger
                        MeasurementHost.requireInitialized(logger3)
                        logger3.errorLog.log("App receiver called with unknown action")
                    }
                }
            }
            4 -> {
                val fcm = impl as TokenRegistrar?
                if (fcm != null && fcm.isConnected) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG) || Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
                    }
                    val fcm2: TokenRegistrar = impl as TokenRegistrar
                    (fcm2.messaging as FirebaseMessaging).b(fcm2, 0L)
                    val appContext: Context = ((impl as TokenRegistrar).messaging as FirebaseMessaging).b
                    appContext.unregisterReceiver(this)
                    impl = null
                }
            }
            5 -> {
                // Requires a non-null context. For example, a connected mobile network with LTE
                // subtype gives 5, and Wi-Fi gives 2.
                val networkType = networkKind(context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)
                val sdkInt = SystemInfo.sdkInt
                val listener = impl as ConnectionListener
                // on API 31+ type code 5 is re-checked through a telephony callback
                if (sdkInt < 31 || networkType != 5) {
                    listener.onNetworkType(networkType)
                } else {
                    try {
                        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val callback = TelephonyCallbackAdapter(listener)
                        // The callback wrapping the listener is registered on the main executor
                        // and unregistered right after.
                        telephonyManager.registerTelephonyCallback(context.mainExecutor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        // SecurityException extends RuntimeException, so a failure in either
                        // telephony call falls back to reporting 5 unchanged.
                        listener.onNetworkType(5)
                    }
                }
            }
            // The sync runs directly on the thread that delivers the broadcast.
            6 -> (impl as SyncHandler).runSync()
            else -> if (!isInitialStickyBroadcast) {
                // Reached for any mode outside 1 to 6, 0 included, and only when the broadcast is
                // not the sticky value replayed at registration; the intent is parsed with the
                // host's client factory and service config and then dispatched.
                val host = impl as ReceiverHost
                host.dispatch(IntentParser.parse(context, intent, host.clientFactory as ClientFactory, host.serviceConfig as ServiceConfig))
            }
        }
    }

    /**
     * Maps the active network to the type code passed to [ConnectionListener].
     */
    private fun networkKind(connectivityManager: ConnectivityManager?): Int {
        var result: Int
        var networkInfo: NetworkInfo? = null
        // 0 is also the result when there is no ConnectivityManager or reading the active network
        // throws SecurityException.
        result = 0
        if (connectivityManager == null) {
            return result
        }
        try {
            networkInfo = connectivityManager.activeNetworkInfo
        } catch (se: SecurityException) {
            return result
        }
        if (networkInfo != null && networkInfo.isConnected) {
            result = when (networkInfo.type) {
                // Mobile types are graded by subtype: GPRS or EDGE give 3, the next listed
                // subtypes 4, LTE 5, IWLAN 2, NR 9 from API 29 and 0 below it, and any other
                // subtype 6.
                ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI -> when (networkInfo.subtype) {
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> 3
                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_IDEN,
                    TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
                    TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
                    TelephonyManager.NETWORK_TYPE_LTE -> 5
                    TelephonyManager.NETWORK_TYPE_IWLAN -> 2
                    TelephonyManager.NETWORK_TYPE_NR -> if (SystemInfo.sdkInt >= 29) 9 else 0
                    else -> 6
                }
                // For other types, Wi-Fi gives 2, WiMAX 5 (the same code as LTE), Ethernet 7 and
                // anything else 8.
                ConnectivityManager.TYPE_WIFI -> 2
                ConnectivityManager.TYPE_WIMAX -> 5
                ConnectivityManager.TYPE_ETHERNET -> 7
                else -> 8
            }
        } else {
            // A missing active network, or one that is not connected, gives 1.
            result = 1
        }
        return result
    }
}
