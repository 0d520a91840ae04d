/*
 * Shared generic-document ScanFilter, created once at class load from the genericDocument factory
 * pair and the flags value 5.
 */
package app.di.storage;

import dependency.ScanFilter;

public final class GenericDocumentScanFilter extends ScanFilter {
    public static final GenericDocumentScanFilter INSTANCE = new GenericDocumentScanFilter(GradleDependencyExceptionFactory.genericDocumentFactory, 5, GradleDependencyExceptionFactory.genericDocumentDefaultFactory);

    /**
     * Adds no logic of its own; all three arguments go straight to the ScanFilter constructor.
     */
    public GenericDocumentScanFilter(Object factory, int flags, Object defaultFactory) {
        super(factory, flags, defaultFactory);
    }
}
