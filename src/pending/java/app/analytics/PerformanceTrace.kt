package app.analytics

import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.gauges.GaugeManager

/**
 * Each instance builds its own trace in init. putMetric and stop forward to it unchanged.
 */
public class PerformanceTrace(name: String) {

    val trace: Trace

    init {
        // Fails early when the performance component is not registered.
        val performance: C8.c = N7.h.c().b(C8.c::class.java)
        trace = Trace(name, M8.f.C0, S9.b(5), D8.c.a(), GaugeManager.getInstance())
    }

    fun putMetric(name: String, value: Long) {
        trace.putMetric(name, value)
    }

    fun stop() {
        trace.stop()
    }
}
