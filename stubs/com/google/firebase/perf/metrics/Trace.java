// Stand-in for Firebase Performance's Trace (firebase-perf is not served on Maven Central).
// Measures the time between start() and stop() and keeps the metrics put on it.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import java.util.HashMap;
import java.util.Map;

public class Trace {

    private final String name;
    private final Map<String, Long> metrics = new HashMap<>();
    private long startMillis = -1;
    private long durationMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void start() {
        if (startMillis < 0) {
            startMillis = SystemClock.elapsedRealtime();
        }
    }

    public void stop() {
        if (startMillis >= 0 && durationMillis < 0) {
            durationMillis = SystemClock.elapsedRealtime() - startMillis;
        }
    }

    public void putMetric(String metricName, long value) {
        metrics.put(metricName, value);
    }

    public long getLongMetric(String metricName) {
        Long value = metrics.get(metricName);
        return value == null ? 0 : value;
    }

    /** Milliseconds between start and stop, or -1 while the trace has not run to its end. */
    public long getDurationMillis() {
        return durationMillis;
    }
}
