/*
 * Shared document-detector ScanFilter, created once at class load from the documentDetector
 * factory pair and the flags value 5.
 */
package app.di.storage;

import dependency.ScanFilter;

public final class DocumentDetectorScanFilter extends ScanFilter {
    public static final DocumentDetectorScanFilter INSTANCE = new DocumentDetectorScanFilter(GradleDependencyExceptionFactory.documentDetectorFactory, 5, GradleDependencyExceptionFactory.documentDetectorDefaultFactory);

    /**
     * Adds no logic of its own; all three arguments go straight to the ScanFilter constructor.
     */
    public DocumentDetectorScanFilter(Object factory, int flags, Object defaultFactory) {
        super(factory, flags, defaultFactory);
    }
}
