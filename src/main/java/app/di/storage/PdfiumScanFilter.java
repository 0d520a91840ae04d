/*
 * Shared Pdfium ScanFilter, built once at class load from the pdfium factory pair and the flags
 * value 5.
 */
package app.di.storage;

import dependency.ScanFilter;

public final class PdfiumScanFilter extends ScanFilter {
    public static final PdfiumScanFilter INSTANCE = new PdfiumScanFilter(GradleDependencyExceptionFactory.pdfiumFactory, 5, GradleDependencyExceptionFactory.pdfiumDefaultFactory);

    /**
     * Adds no logic of its own; all three arguments go unchanged to ScanFilter.
     */
    public PdfiumScanFilter(Object factory, int flags, Object defaultFactory) {
        super(factory, flags, defaultFactory);
    }
}
