/*
 * Patient-info field kinds whose order matches McPatientInfoField's codes 0 to 10, with Undefined
 * last.
 */
package io.gallero.mcscanner.model

enum class McPatientInfoFieldType {
    InsuranceProvider,
    FirstName,
    LastName,
    AddressString1,
    AddressString2,
    Diagnose,
    HealthInsuranceNumber,
    InsuredPersonNumber,
    Status,
    PlaceOfOperationNumber,
    DoctorNumber,
    Undefined
}
