/*
 * Shared EHIC ScanFilter, built once at class load from the ehic factory pair and the flags value
 * 5.
 */
package app.di.storage;

import dependency.ScanFilter;

public final class EhicScanFilter extends ScanFilter {
    public static final EhicScanFilter INSTANCE = new EhicScanFilter(GradleDependencyExceptionFactory.ehicFactory, 5, GradleDependencyExceptionFactory.ehicDefaultFactory);

    /**
     * Adds no logic of its own; all three arguments go unchanged to ScanFilter.
     */
    public EhicScanFilter(Object factory, int flags, Object defaultFactory) {
        super(factory, flags, defaultFactory);
    }
}
