package io.gallero.mcscanner.model

enum class CheckBoxType {
    /**
     * Declared first, so its ordinal is 0, the code CheckBox maps here through its fallback.
     */
    McBoxUnknown,
    /// Is caused by/in the course of work
    McBoxWorkAccident,
    /// Has been called in by the accident insurer doctor
    McBoxAssignedToAccidentInsuranceDoctor,
    McBoxInitialCertificate,
    McBoxRenewedCertificate,
    McBoxInsuredPayCase,
    McBoxFinalCertificate,
    McBoxRequiresCareYes,
    McBoxRequiresCareNo,
    McBoxAccidentYes,
    McBoxAccidentNo,
    McBoxOtherAccident,
    McBoxEntitlementToContinuedPaymentYes,
    McBoxEntitlementToContinuedPaymentNo,
    McBoxSickPayWasClaimedNo,
    McBoxSickPayWasClaimedYes,
    McBoxSingleParentNo,
    McBoxSingleParentYes
}
