/*
 * Supplies, as no-argument Kotlin functions, either a new exception for a missing SDK feature
 * dependency or that feature's SdkAssetsAvailability property, one function object per case. Each
 * of the 22 companion instances fixes an index, and invoke() switches on it at every call, so
 * exceptions are created fresh each time while properties are read when invoked, not when the
 * instance is made.
 */
package app.di.storage

import io.gallero.sdk.exceptions.barcode.BarcodeGradleDependencyException
import io.gallero.sdk.exceptions.check.CheckRecognizerGradleDependencyException
import io.gallero.sdk.exceptions.docprocessing.PdfiumPdfExtractorGradleDependencyException
import io.gallero.sdk.exceptions.document.DocumentDetectorGradleDependencyException
import io.gallero.sdk.exceptions.ehic.EhicGradleDependencyException
import io.gallero.sdk.exceptions.genericdocument.GenericDocumentGradleDependencyException
import io.gallero.sdk.exceptions.generictext.TextRecognizerGradleDependencyException
import io.gallero.sdk.exceptions.licenseplate.LicensePlateGradleDependencyException
import io.gallero.sdk.exceptions.mc.MedicalCertificateGradleDependencyException
import io.gallero.sdk.exceptions.mrz.MrzGradleDependencyException
import io.gallero.sdk.exceptions.ocr.CommonOCRGradleDependencyException
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda as t_2

/**
 * arity goes to Lambda as the declared parameter count; every companion instance passes 0 to match
 * Function0.
 */
class GradleDependencyExceptionFactory(arity: Int, private val index: Int) : t_2<Any?>(arity), Function0<Any?> {

    override fun invoke(): Any? {
        // Indexes pair up by feature: an even index builds the exception, the next odd index reads
        // the matching SdkAssetsAvailability property. For example 14 builds a
        // LicensePlateGradleDependencyException and 15 returns hasLicensePlateAssets.
        return when (index) {
            0 -> BarcodeGradleDependencyException()
            1 -> SdkAssetsAvailability.hasBarcodeScannerAssets
            2 -> CheckRecognizerGradleDependencyException()
            3 -> SdkAssetsAvailability.hasCheckAssets
            4 -> CommonOCRGradleDependencyException()
            5 -> SdkAssetsAvailability.hasCommonOcrAssets
            6 -> DocumentDetectorGradleDependencyException()
            7 -> SdkAssetsAvailability.hasContourAssets
            8 -> EhicGradleDependencyException()
            9 -> SdkAssetsAvailability.hasEhicAssets
            10 -> GenericDocumentGradleDependencyException()
            11 -> SdkAssetsAvailability.hasGenericDocumentAssets
            12 -> TextRecognizerGradleDependencyException()
            13 -> SdkAssetsAvailability.hasGenericTextAssets
            14 -> LicensePlateGradleDependencyException()
            15 -> SdkAssetsAvailability.hasLicensePlateAssets
            16 -> MedicalCertificateGradleDependencyException()
            17 -> SdkAssetsAvailability.hasMcAssets
            18 -> MrzGradleDependencyException()
            19 -> SdkAssetsAvailability.hasMrzAssets
            // Index 21, any index above it and any negative index fall to else and return
            // hasPdfAssets.
            20 -> PdfiumPdfExtractorGradleDependencyException()
            else -> SdkAssetsAvailability.hasPdfAssets
        }
    }

    /**
     * Shared instances for indexes 0 to 21: each name ending in Factory gives the exception and
     * each ending in DefaultFactory the availability property of the same feature.
     */
    companion object {

        @JvmField
        val barcodeFactory = GradleDependencyExceptionFactory(0, 0)

        @JvmField
        val barcodeDefaultFactory = GradleDependencyExceptionFactory(0, 1)
        @JvmField
        val checkRecognizerFactory = GradleDependencyExceptionFactory(0, 2)
        @JvmField
        val checkRecognizerDefaultFactory = GradleDependencyExceptionFactory(0, 3)
        @JvmField
        val commonOcrFactory = GradleDependencyExceptionFactory(0, 4)
        @JvmField
        val commonOcrDefaultFactory = GradleDependencyExceptionFactory(0, 5)
        @JvmField
        val documentDetectorFactory = GradleDependencyExceptionFactory(0, 6)
        @JvmField
        val documentDetectorDefaultFactory = GradleDependencyExceptionFactory(0, 7)
        @JvmField
        val ehicFactory = GradleDependencyExceptionFactory(0, 8)
        @JvmField
        val ehicDefaultFactory = GradleDependencyExceptionFactory(0, 9)
        @JvmField
        val genericDocumentFactory = GradleDependencyExceptionFactory(0, 10)
        @JvmField
        val genericDocumentDefaultFactory = GradleDependencyExceptionFactory(0, 11)
        @JvmField
        val textRecognizerFactory = GradleDependencyExceptionFactory(0, 12)
        @JvmField
        val textRecognizerDefaultFactory = GradleDependencyExceptionFactory(0, 13)
        @JvmField
        val licensePlateFactory = GradleDependencyExceptionFactory(0, 14)
        @JvmField
        val licensePlateDefaultFactory = GradleDependencyExceptionFactory(0, 15)
        @JvmField
        val medicalCertificateFactory = GradleDependencyExceptionFactory(0, 16)
        @JvmField
        val medicalCertificateDefaultFactory = GradleDependencyExceptionFactory(0, 17)
        @JvmField
        val mrzFactory = GradleDependencyExceptionFactory(0, 18)
        @JvmField
        val mrzDefaultFactory = GradleDependencyExceptionFactory(0, 19)
        @JvmField
        val pdfiumFactory = GradleDependencyExceptionFactory(0, 20)
        /**
         * Index 21 is the only one among these instances that reaches the else branch.
         */
        @JvmField
        val pdfiumDefaultFactory = GradleDependencyExceptionFactory(0, 21)
    }
}
