package barcode

/**
 * Documents that a barcode can carry; the scanner keeps only barcodes whose parsed document is one
 * of the accepted formats.
 */
enum class BarcodeDocumentFormat {
    AAMVA,
    BoardingPass,
    DEMedicalPlan,
    MedicalCertificate,
    IDCardPDF417,
    SEPA,
    SwissQR,
    GS1,
    VCard,
}
