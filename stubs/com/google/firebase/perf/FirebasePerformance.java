// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which Maven
// Central does not serve. Only what the app calls: getInstance() and newTrace(name). Traces are
// measured and kept in memory; nothing is sent anywhere.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public final class FirebasePerformance {

    private static FirebasePerformance instance;

    public static synchronized FirebasePerformance getInstance() {
        if (instance == null) {
            instance = new FirebasePerformance();
        }
        return instance;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }
}
