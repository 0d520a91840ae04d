/*
 * Shared barcode ScanFilter, built once at class load from the two barcode fields of
 * GradleDependencyExceptionFactory and the flags value 5.
 */
package app.di.storage;

import dependency.ScanFilter;

public final class BarcodeScanFilter extends ScanFilter {
    public static final BarcodeScanFilter INSTANCE = new BarcodeScanFilter(GradleDependencyExceptionFactory.barcodeFactory, 5, GradleDependencyExceptionFactory.barcodeDefaultFactory);

    /**
     * Adds no logic of its own; all three arguments go unchanged to ScanFilter.
     */
    public BarcodeScanFilter(Object factory, int flags, Object defaultFactory) {
        super(factory, flags, defaultFactory);
    }
}
