/*
 * Creates a Firebase Performance trace named at construction, then lets callers attach long
 * metrics to it and stop it.
 */
package app.analytics

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

public class PerformanceTrace(name: String) {

    val trace: Trace

    init {
        // Fails early when the performance component is not registered.
        val performance: FirebasePerformance = FirebasePerformance.getInstance()
        trace = performance.newTrace(name)
    }

    fun putMetric(name: String, value: Long) {
        trace.putMetric(name, value)
    }

    fun stop() {
        trace.stop()
    }
}
