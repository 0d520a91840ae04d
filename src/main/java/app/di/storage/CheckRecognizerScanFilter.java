/*
 * Shared check-recognizer ScanFilter, created once at class load from the checkRecognizer factory
 * pair in GradleDependencyExceptionFactory and flags 5.
 */
package app.di.storage;

import dependency.ScanFilter;

public final class CheckRecognizerScanFilter extends ScanFilter {
    public static final CheckRecognizerScanFilter INSTANCE = new CheckRecognizerScanFilter(GradleDependencyExceptionFactory.checkRecognizerFactory, 5, GradleDependencyExceptionFactory.checkRecognizerDefaultFactory);

    /**
     * Adds no logic of its own; all three arguments go straight to the ScanFilter constructor.
     */
    public CheckRecognizerScanFilter(Object factory, int flags, Object defaultFactory) {
        super(factory, flags, defaultFactory);
    }
}
