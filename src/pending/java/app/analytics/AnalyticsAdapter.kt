package app.analytics

import android.os.Bundle
import android.util.Log
import com.google.android.gms.internal.measurement.p0
import com.google.android.gms.internal.measurement.y0
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections
import java.util.HashSet

/**
 * Wraps one analytics backend. The constructor used fixes both the delegate and the reported
 * provider, and callers filter targets by that provider.
 */
class AnalyticsAdapter {

    private val delegate: Any
    val provider: AnalyticsProvider

    constructor(amplitude: o5.g) {
        delegate = amplitude
        provider = AnalyticsProvider.Amplitude
    }

    constructor(firebaseAnalytics: FirebaseAnalytics) {
        delegate = firebaseAnalytics
        provider = AnalyticsProvider.Firebase
    }

    /**
     * Firebase receives the pair directly. The other backend builds an identify payload and sends
     * it as a "$identify" event, only when some properties remain and both delegate checks pass.
     */
    fun setUserProperty(key: String, value: String) {
        when (delegate) {
            is FirebaseAnalytics -> {
                val measurement = delegate.a
                measurement.e(p0(measurement, null, key, value, false))
            }

            is o5.g -> {
                val properties = JSONObject(mapOf(key to value))
                if (properties.length() != 0 && delegate.a("setUserProperties")) {
                    val truncated = o5.g.n(properties)
                    if (truncated.length() != 0) {
                        val identify = R4.b()
                        identify.a = JSONObject()
                        identify.b = HashSet<String>()
                        val keys = truncated.keys()
                        while (keys.hasNext()) {
                            val name = keys.next()
                            try {
                                // A key whose value fails is logged and skipped, so the remaining
                                // keys are still sent.
                                identify.Q(truncated.get(name), name)
                            } catch (e: JSONException) {
                                Log.e("o5.g", e.toString())
                            }
                        }
                        val userProperties = identify.a as JSONObject
                        if (userProperties.length() != 0 && delegate.a("identify()")) {
                            delegate.g("\$identify", null, userProperties, System.currentTimeMillis())
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the Firebase branch turns spaces into underscores, e.g. "Scan done" is sent as
     * "Scan_done". The other backend gets the name unchanged.
     */
    fun logEvent(event: String, params: Map<String, String>) {
        when (delegate) {
            is FirebaseAnalytics -> {
                val formattedType = event.replace(' ', '_')
                val bundle = Bundle()
                for ((k, v) in params) {
                    bundle.putString(k, v)
                }
                val measurement = delegate.a
                measurement.e(y0(measurement, null, formattedType, bundle, false))
            }

            is o5.g -> {
                val data = JSONObject()
                for ((k, v) in params) {
                    data.put(k, v)
                }
                val timestamp = System.currentTimeMillis()
                // An event name caught by this check is logged as an error and never sent.
                val valid = if (o5.n.c(event)) {
                    Log.e("o5.g", "Argument eventType cannot be null or blank in logEvent()")
                    false
                } else {
                    delegate.a("logEvent()")
                }
                if (valid) {
                    delegate.g(event, data, null, timestamp)
                }
            }
        }
    }

    /**
     * Only a Firebase delegate records exceptions; any other delegate ignores them.
     */
    fun logException(th: Throwable) {
        when (delegate) {
            is FirebaseAnalytics -> {
                val crashlytics = N7.h.c().b(W7.b::class.java)
                    ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
                val core = crashlytics.a
                core.o.a.a(C.T(core, th, Collections.emptyMap<String, String>(), 15))
            }
        }
    }
}
