/*
 * Logs analytics calls in one of two ways, depending on the kind it was built with. Kind 0
 * forwards every call to the shared static delegate, and any other kind writes the call to the
 * debug log instead. The companion exposes the forwarding instance under several names and offers
 * static shortcuts that all go through it. The delegate must be set before the forwarding instance
 * is used.
 */
package app.analytics

import android.util.Log as Q4

public class EventLogger(val kind: Int) : MemoEventLogger {

    public override fun logEvent(event: String, targets: List<AnalyticsProvider>, params: Map<String, String>) {
        when (kind) {
            // The !! throws when no delegate has been assigned yet.
            0 -> delegate!!.logEvent(event, targets, params)
            else -> {
                val paramsText = params.entries.joinToString(", ", "[", "]") { "${it.key}=${it.value}" }
                // With no targets the suffix is empty. Event "open" with a=1 aimed at Firebase
                // prints "open: [a=1] {Firebase}".
                val targetsText = targets.takeIf { it.isNotEmpty() }
                    ?.joinToString(", ", "{", "}") { it.name } ?: ""
                Q4.d("Gena", "$event: $paramsText $targetsText")
            }
        }
    }

    public override fun logException(th: Throwable) {
        when (kind) {
            0 -> delegate!!.logException(th)
            else -> Q4.e("Gena", "Record error ${th.message}", th)
        }
    }

    public override fun setUserProperty(key: String, value: String) {
        when (kind) {
            0 -> delegate!!.setUserProperty(key, value)
            else -> Q4.d("Gena", "Property $key: $value")
        }
    }

    companion object {
        @JvmField
        var delegate: MemoEventLogger? = null

        @JvmField
        var listener: ((Any?) -> Any?)? = null

        @JvmField
        val DELEGATING = EventLogger(0)

        @JvmField
        val DEBUG = EventLogger(1)

        // The callers' names for the forwarding instance and for the delegate it forwards to.
        @JvmField
        val delegatingLogger: MemoEventLogger = DELEGATING

        /**
         * Like the other aliases, this refers to the very same DELEGATING instance.
         */
        @JvmField
        val shared: MemoEventLogger = DELEGATING

        @JvmField
        val Default: MemoEventLogger = DELEGATING

        // The category the document storage migration logs its events under.
        @JvmField
        val MIGRATION: MemoEventLogger = DELEGATING

        /**
         * This getter and errorCallback both return the same delegate.
         */
        val callback: MemoEventLogger? get() = delegate

        val errorCallback: MemoEventLogger? get() = delegate

        @JvmStatic
        fun current(): MemoEventLogger = DELEGATING

        @JvmStatic
        fun logEvent(event: String) = DELEGATING.logEvent(event, emptyList(), emptyMap())

        @JvmStatic
        fun track(event: String, targets: List<AnalyticsProvider>, vararg params: Pair<String, String>) =
            DELEGATING.logEvent(event, targets, mapOf(*params))

        fun onError(th: Throwable) = DELEGATING.logException(th)

        fun onMessage(key: String, value: String) = DELEGATING.setUserProperty(key, value)

        // The variant an experiment resolved to is kept as a user property named by its tag.
        @JvmStatic
        fun logVariant(tag: String, variant: String) = DELEGATING.setUserProperty(tag, variant)
    }
}
