/*
 * Shared common-OCR ScanFilter, built once at class load from the commonOcr factory pair and the
 * flags value 5.
 */
package app.di.storage;

import dependency.ScanFilter;

public final class CommonOcrScanFilter extends ScanFilter {
    public static final CommonOcrScanFilter INSTANCE = new CommonOcrScanFilter(GradleDependencyExceptionFactory.commonOcrFactory, 5, GradleDependencyExceptionFactory.commonOcrDefaultFactory);

    /**
     * Adds no logic of its own; all three arguments go unchanged to ScanFilter.
     */
    public CommonOcrScanFilter(Object factory, int flags, Object defaultFactory) {
        super(factory, flags, defaultFactory);
    }
}
