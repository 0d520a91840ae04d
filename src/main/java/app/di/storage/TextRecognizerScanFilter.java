/*
 * Shared text-recognizer ScanFilter, created once at class load from the textRecognizer factory
 * pair and the flags value 5.
 */
package app.di.storage;

import dependency.ScanFilter;

public final class TextRecognizerScanFilter extends ScanFilter {
    public static final TextRecognizerScanFilter INSTANCE = new TextRecognizerScanFilter(GradleDependencyExceptionFactory.textRecognizerFactory, 5, GradleDependencyExceptionFactory.textRecognizerDefaultFactory);

    /**
     * Adds no logic of its own; all three arguments go straight to the ScanFilter constructor.
     */
    public TextRecognizerScanFilter(Object factory, int flags, Object defaultFactory) {
        super(factory, flags, defaultFactory);
    }
}
