/*
 * Shared medical-certificate ScanFilter, created once at class load from the medicalCertificate
 * factory pair in GradleDependencyExceptionFactory and flags 5.
 */
package app.di.storage;

import dependency.ScanFilter;

public final class MedicalCertificateScanFilter extends ScanFilter {
    public static final MedicalCertificateScanFilter INSTANCE = new MedicalCertificateScanFilter(GradleDependencyExceptionFactory.medicalCertificateFactory, 5, GradleDependencyExceptionFactory.medicalCertificateDefaultFactory);

    /**
     * Adds no logic of its own; all three arguments go straight to the ScanFilter constructor.
     */
    public MedicalCertificateScanFilter(Object factory, int flags, Object defaultFactory) {
        super(factory, flags, defaultFactory);
    }
}
