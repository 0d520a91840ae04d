package app.analytics

/**
 * Makes the named performance traces that startNamedTask starts; by default a Firebase trace each.
 */
object TraceProvider {
    @JvmField
    var traceFactory: ((String) -> PerformanceTrace)? = { PerformanceTrace(it) }
}
