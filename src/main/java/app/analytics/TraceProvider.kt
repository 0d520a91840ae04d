package app.analytics

/**
 * Makes the named performance traces that startNamedTask starts; by default each is a
 * [PerformanceTrace] over Firebase Performance.
 */
object TraceProvider {
    var traceFactory: ((String) -> PerformanceTrace)? = ::PerformanceTrace
}
