/*
 * Contract for a detector that scans one frame's bytes, with size, rotation and a rectangle, and
 * returns a GenericDocumentScanResult. It also has setters that narrow the accepted document types
 * and excluded field types, plus a clear call.
 */
package app.tallavan;

import android.graphics.Rect;

import io.gallero.genericdocument.entity.GenericDocumentScanResult;
import io.gallero.genericdocument.entity.RootDocumentType;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public interface DocumentDetector {
    /**
     * Nine root document types; Arrays.asList returns a fixed-size list, so add or remove on it
     * throws UnsupportedOperationException.
     */
    public static final List<RootDocumentType> supportedTypes = Arrays.asList(new RootDocumentType[]{RootDocumentType.DeIdCardFront, RootDocumentType.DeIdCardBack, RootDocumentType.DePassport, RootDocumentType.DeDriverLicenseFront, RootDocumentType.DeDriverLicenseBack, RootDocumentType.DeResidencePermitFront, RootDocumentType.DeResidencePermitBack, RootDocumentType.EuropeanHealthInsuranceCard, RootDocumentType.DeHealthInsuranceCardFront});

    void clear();

    GenericDocumentScanResult detect(byte[] frame, int width, int height, int rotation, Rect rect, boolean isLive);

    void setAcceptedDocumentTypes(List<RootDocumentType> types);

    void setExcludedFieldTypes(Set<String> types);
}
