/*
 * Shared license-plate ScanFilter, created once at class load from the licensePlate factory pair
 * and the flags value 5.
 */
package app.di.storage;

import dependency.ScanFilter;

public final class LicensePlateScanFilter extends ScanFilter {
    public static final LicensePlateScanFilter INSTANCE = new LicensePlateScanFilter(GradleDependencyExceptionFactory.licensePlateFactory, 5, GradleDependencyExceptionFactory.licensePlateDefaultFactory);

    /**
     * Adds no logic of its own; all three arguments go unchanged to ScanFilter.
     */
    public LicensePlateScanFilter(Object factory, int flags, Object defaultFactory) {
        super(factory, flags, defaultFactory);
    }
}
