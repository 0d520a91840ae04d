package features

/**
 * SDK features a licence can grant; [code] is the number the native licence check uses.
 */
enum class DetectionFeature(val code: Int) {
    NoSdkFeature(0),
    EdgeDetection(1),
    ImageProcessing(2),
    OCR(3),
    Barcode(4),
    MRZRecognition(5),
    EHICRecognition(6),
    MedicalCertRecognition(7),
    Check(8),
    TextLineRecognition(9),
    FeatureLicensePlateScanning(10),
    IdCardScanning(11),
    FeatureDriverLicenseRecognition(12);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): DetectionFeature? = entries.firstOrNull { it.code == code }
    }
}
