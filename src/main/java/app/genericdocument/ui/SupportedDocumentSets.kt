/*
 * Lists the document sets the scanner accepts: DePassport, DeHealthInsuranceCardFront and
 * EuropeanHealthInsuranceCard are front-only sets, while the DeIdCard, DeDriverLicense and
 * DeResidencePermit types come as front/back pairs.
 */
package app.genericdocument.ui

import io.gallero.genericdocument.entity.RootDocumentType

class SupportedDocumentSets {
    companion object {
        val supportedDocumentSets = setOf(
            FrontOnlyDocumentSet(RootDocumentType.DePassport),
            FrontBackDocumentSet(RootDocumentType.DeIdCardFront, RootDocumentType.DeIdCardBack),
            FrontBackDocumentSet(
                RootDocumentType.DeDriverLicenseFront,
                RootDocumentType.DeDriverLicenseBack
            ),
            FrontBackDocumentSet(
                RootDocumentType.DeResidencePermitFront,
                RootDocumentType.DeResidencePermitBack
            ),
            FrontOnlyDocumentSet(RootDocumentType.DeHealthInsuranceCardFront),
            FrontOnlyDocumentSet(RootDocumentType.EuropeanHealthInsuranceCard)
        )
    }
}
