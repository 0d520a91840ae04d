package app.tallavan;

import android.graphics.Rect;

import io.gallero.genericdocument.entity.RootDocumentType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.D_2;

public interface DocumentDetector {
    /**
     * Supported types in a fixed order. DeHealthInsuranceCard appears with its front only, while
     * ID cards, driver licences and residence permits list both sides.
     */
    public static final List supportedTypes = D_2.k(new RootDocumentType[]{RootDocumentType.DeIdCardFront, RootDocumentType.DeIdCardBack, RootDocumentType.DePassport, RootDocumentType.DeDriverLicenseFront, RootDocumentType.DeDriverLicenseBack, RootDocumentType.DeResidencePermitFront, RootDocumentType.DeResidencePermitBack, RootDocumentType.EuropeanHealthInsuranceCard, RootDocumentType.DeHealthInsuranceCardFront});

    void clear();

    GenericDocumentRecognitionResult detect(byte[] frame, int width, int height, int rotation, Rect rect, boolean isLive);

    List getTypes();

    void setAllowedTypes(HashSet types);

    void setResults(ArrayList results);
}
