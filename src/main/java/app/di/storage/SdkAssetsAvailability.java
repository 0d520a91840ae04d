/*
 * Records once, at class initialization, which optional SDK modules are present by trying to load
 * a marker class for each. Every flag is final and is set in the static block. The core, image
 * processing and PDF flags are set to true without a probe. pdfiumModule reads
 * PdfiumScanFilter.INSTANCE, so initializing this class also initializes that filter.
 */
package app.di.storage;

public abstract class SdkAssetsAvailability {
    public static final boolean hasBarcodeScannerAssets;
    public static final boolean hasCheckAssets;
    public static final boolean hasCommonOcrAssets;
    /**
     * Set by probing the MlContourDetectorAssets class.
     */
    public static final boolean hasContourAssets;
    public static final boolean hasCoreAssets;
    public static final boolean hasEhicAssets;
    public static final boolean hasGenericDocumentAssets;
    public static final boolean hasGenericTextAssets;
    public static final boolean hasImageProcessingAssets;
    public static final boolean hasLicensePlateAssets;
    /**
     * Set by probing the McAssets class.
     */
    public static final boolean hasMcAssets;
    public static final boolean hasMrzAssets;
    /**
     * Set by probing the P4Module class rather than an assets class.
     */
    public static final boolean hasP4Module;
    public static final boolean hasPdfAssets;
    /** The Pdfium module's check, as app.screens.ServiceDefinition 25 names it. */
    public static final PdfiumScanFilter pdfiumModule = PdfiumScanFilter.INSTANCE;

    // Each flag records whether the optional SDK module's class is on the classpath.
    static {
        // Each probe's outcome goes into a local first, so each final field is assigned exactly
        // once, after its try/catch.
        boolean barcodeScanner;
        boolean mlContour;
        boolean ehic;
        boolean mrz;
        boolean genericDocument;
        boolean genericText;
        boolean commonOcr;
        boolean licensePlate;
        boolean mc;
        boolean check;
        boolean p4;
        try {
            // Class.forName loads and initializes the named class with this class's loader. Only
            // ClassNotFoundException is caught, so any other loading error propagates and fails
            // this class's initialization.
            Class.forName("io.gallero.sdk.BarcodeScannerAssets");
            barcodeScanner = true;
        } catch (ClassNotFoundException ignored) {
            // A missing class means the module is absent: the flag becomes false and
            // initialization continues with the next probe.
            barcodeScanner = false;
        }
        hasBarcodeScannerAssets = barcodeScanner;
        try {
            Class.forName("io.gallero.sdk.MlContourDetectorAssets");
            mlContour = true;
        } catch (ClassNotFoundException ignored) {
            mlContour = false;
        }
        hasContourAssets = mlContour;
        try {
            Class.forName("io.gallero.sdk.EhicAssets");
            ehic = true;
        } catch (ClassNotFoundException ignored) {
            ehic = false;
        }
        hasEhicAssets = ehic;
        try {
            Class.forName("io.gallero.sdk.MrzAssets");
            mrz = true;
        } catch (ClassNotFoundException ignored) {
            mrz = false;
        }
        hasMrzAssets = mrz;
        try {
            Class.forName("io.gallero.sdk.GenericDocumentAssets");
            genericDocument = true;
        } catch (ClassNotFoundException ignored) {
            genericDocument = false;
        }
        hasGenericDocumentAssets = genericDocument;
        try {
            Class.forName("io.gallero.sdk.GenericTextAssets");
            genericText = true;
        } catch (ClassNotFoundException ignored) {
            genericText = false;
        }
        hasGenericTextAssets = genericText;
        try {
            Class.forName("io.gallero.sdk.CommonOcrAssets");
            commonOcr = true;
        } catch (ClassNotFoundException ignored) {
            commonOcr = false;
        }
        hasCommonOcrAssets = commonOcr;
        try {
            Class.forName("io.gallero.sdk.LicensePlateAssets");
            licensePlate = true;
        } catch (ClassNotFoundException ignored) {
            licensePlate = false;
        }
        hasLicensePlateAssets = licensePlate;
        try {
            Class.forName("io.gallero.sdk.McAssets");
            mc = true;
        } catch (ClassNotFoundException ignored) {
            mc = false;
        }
        hasMcAssets = mc;
        try {
            Class.forName("io.gallero.sdk.MultitaskTextAssets");
        } catch (ClassNotFoundException ignored) {
        }
        try {
            Class.forName("io.gallero.sdk.CheckAssets");
            check = true;
        } catch (ClassNotFoundException ignored) {
            check = false;
        }
        hasCheckAssets = check;
        // These three flags are constant true, and no class is probed for them.
        hasCoreAssets = true;
        hasImageProcessingAssets = true;
        hasPdfAssets = true;
        try {
            Class.forName("io.gallero.sdk.P4Module");
            p4 = true;
        } catch (ClassNotFoundException ignored) {
            p4 = false;
        }
        hasP4Module = p4;
    }
}
