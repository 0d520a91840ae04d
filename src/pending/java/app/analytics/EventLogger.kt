package app.analytics

import S6.Q4

/**
 * Kind 0 forwards every call to the shared delegate and throws NullPointerException while it is
 * unset. Any other kind only writes a log line.
 */
public class EventLogger(val kind: Int) : MemoEventLogger {

    public override fun logEvent(event: String, targets: List<AnalyticsProvider>, params: Map<String, String>) {
        when (kind) {
            0 -> delegate!!.logEvent(event, targets, params)
            else -> {
                val paramsText = params.entries.joinToString(", ", "[", "]") { "${it.key}=${it.value}" }
                // Targets are appended only when present, e.g. "scan: [a=1] {Firebase}". An empty
                // list adds nothing after the params.
                val targetsText = targets.takeIf { it.isNotEmpty() }
                    ?.joinToString(", ", "{", "}") { it.name } ?: ""
                Q4.b("Gena", "$event: $paramsText $targetsText")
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
            else -> Q4.b("Gena", "Property $key: $value")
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
    }
}
