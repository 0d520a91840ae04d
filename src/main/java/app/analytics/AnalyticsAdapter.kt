/*
 * Wraps either an Amplitude client or a Firebase Analytics instance and sends user properties,
 * events and exceptions to whichever one it was built with. The constructor used sets both the
 * delegate and the provider tag, and callers compare that tag with their target lists. Each method
 * branches on the delegate's runtime type. An Amplitude delegate has no exception branch, so
 * logException does nothing for it.
 */
package app.analytics

import android.os.Bundle
import android.util.Log
import android.text.TextUtils
import com.amplitude.api.AmplitudeClient as o5_g
import com.amplitude.api.Identify
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONException
import org.json.JSONObject

class AnalyticsAdapter {

    /**
     * Typed as Any so one field can hold either backend; the when branches below recover the
     * concrete type through smart casts.
     */
    private val delegate: Any
    val provider: AnalyticsProvider

    constructor(amplitude: o5_g) {
        delegate = amplitude
        provider = AnalyticsProvider.Amplitude
    }

    constructor(firebaseAnalytics: FirebaseAnalytics) {
        delegate = firebaseAnalytics
        provider = AnalyticsProvider.Firebase
    }

    fun setUserProperty(key: String, value: String) {
        when (delegate) {
            is FirebaseAnalytics -> {
                delegate.setUserProperty(key, value)
            }

            is o5_g -> {
                // The one-entry object goes through the client's truncate, and each key left
                // afterwards becomes a set operation on a single Identify.
                val properties = JSONObject(mapOf(key to value))
                if (properties.length() != 0) {
                    val truncated = delegate.truncate(properties)
                    if (truncated.length() != 0) {
                        val identify = Identify()
                        val keys = truncated.keys()
                        while (keys.hasNext()) {
                            val name = keys.next()
                            try {
                                // A JSONException on one key is logged and skipped, so the
                                // remaining keys are still set.
                                identify.set(name, truncated.get(name))
                            } catch (e: JSONException) {
                                Log.e("o5.g", e.toString())
                            }
                        }
                        // identify() sends the "\$identify" event when some operation remains.
                        if (identify.userPropertiesOperations.length() != 0) {
                            delegate.identify(identify)
                        }
                    }
                }
            }
        }
    }

    fun logEvent(event: String, params: Map<String, String>) {
        when (delegate) {
            is FirebaseAnalytics -> {
                // Firebase gets the name with spaces turned into underscores, so "scan done" is
                // sent as "scan_done". Amplitude gets the name unchanged.
                val formattedType = event.replace(' ', '_')
                val bundle = Bundle()
                for ((k, v) in params) {
                    bundle.putString(k, v)
                }
                delegate.logEvent(formattedType, bundle)
            }

            is o5_g -> {
                val data = JSONObject()
                for ((k, v) in params) {
                    data.put(k, v)
                }
                val timestamp = System.currentTimeMillis()
                // An empty event name is logged as an error and the event is dropped instead of
                // being sent.
                val valid = if (TextUtils.isEmpty(event)) {
                    Log.e("o5.g", "Argument eventType cannot be null or blank in logEvent()")
                    false
                } else {
                    true
                }
                if (valid) {
                    delegate.logEvent(event, data, null, timestamp, false)
                }
            }
        }
    }

    fun logException(th: Throwable) {
        when (delegate) {
            is FirebaseAnalytics -> {
                // Crashlytics is looked up through the default FirebaseApp, and the call throws
                // when that component is not registered.
                val crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
                    ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
                crashlytics.recordException(th)
            }
        }
    }
}
