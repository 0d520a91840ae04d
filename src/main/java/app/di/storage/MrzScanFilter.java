/*
 * Shared MRZ ScanFilter, built once at class load from the mrz factory pair and the flags value 5.
 */
package app.di.storage;

import dependency.ScanFilter;

public final class MrzScanFilter extends ScanFilter {
    public static final MrzScanFilter INSTANCE = new MrzScanFilter(GradleDependencyExceptionFactory.mrzFactory, 5, GradleDependencyExceptionFactory.mrzDefaultFactory);

    /**
     * Adds no logic of its own; all three arguments go unchanged to ScanFilter.
     */
    public MrzScanFilter(Object factory, int flags, Object defaultFactory) {
        super(factory, flags, defaultFactory);
    }
}
