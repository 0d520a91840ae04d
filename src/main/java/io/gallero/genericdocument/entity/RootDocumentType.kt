/*
 * Enumerates ten root document kinds. Each one wraps a GenericDocument.Type whose three
 * constructor strings all equal the constant's own name. The companion's ALL_TYPES holds the same
 * constants as a List.
 */
package io.gallero.genericdocument.entity

enum class RootDocumentType(val type: GenericDocument.Type) {

    MRZ(GenericDocument.Type("MRZ", "MRZ", "MRZ")),
    DeIdCardFront(GenericDocument.Type("DeIdCardFront", "DeIdCardFront", "DeIdCardFront")),
    DeIdCardBack(GenericDocument.Type("DeIdCardBack", "DeIdCardBack", "DeIdCardBack")),
    DePassport(GenericDocument.Type("DePassport", "DePassport", "DePassport")),
    DeDriverLicenseFront(GenericDocument.Type("DeDriverLicenseFront", "DeDriverLicenseFront", "DeDriverLicenseFront")),
    DeDriverLicenseBack(GenericDocument.Type("DeDriverLicenseBack", "DeDriverLicenseBack", "DeDriverLicenseBack")),
    DeResidencePermitFront(GenericDocument.Type("DeResidencePermitFront", "DeResidencePermitFront", "DeResidencePermitFront")),
    DeResidencePermitBack(GenericDocument.Type("DeResidencePermitBack", "DeResidencePermitBack", "DeResidencePermitBack")),
    EuropeanHealthInsuranceCard(GenericDocument.Type("EuropeanHealthInsuranceCard", "EuropeanHealthInsuranceCard", "EuropeanHealthInsuranceCard")),
    DeHealthInsuranceCardFront(GenericDocument.Type("DeHealthInsuranceCardFront", "DeHealthInsuranceCardFront", "DeHealthInsuranceCardFront")),
    ;

    companion object {
        /**
         * Holds all ten constants in declaration order, so it matches values(). A new constant
         * must be added here by hand, or this list will leave it out.
         */
        val ALL_TYPES = listOf(MRZ,
                DeIdCardFront,
                DeIdCardBack,
                DePassport,
                DeDriverLicenseFront,
                DeDriverLicenseBack,
                DeResidencePermitFront,
                DeResidencePermitBack,
                EuropeanHealthInsuranceCard,
                DeHealthInsuranceCardFront)
    }
}
