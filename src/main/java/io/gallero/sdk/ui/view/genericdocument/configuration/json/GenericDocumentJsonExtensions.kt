/*
 * Converts generic document types and field display states between the SDK entities and their JSON
 * configuration enums, in both directions. Each mapping is a when with no else branch, so a new
 * constant in either type fails to compile until a branch is added here.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * Every RootDocumentType except MRZ has a JSON counterpart. MRZ throws IllegalArgumentException,
 * so a configuration being serialized must not contain it. For example, DeIdCardFront becomes
 * DE_ID_CARD_FRONT, and toSdk turns that back into DeIdCardFront.
 */
internal fun RootDocumentType.toJson(): JsonGenericDocumentType = when (this) {
    RootDocumentType.DeIdCardFront ->
        JsonGenericDocumentType.DE_ID_CARD_FRONT
    RootDocumentType.DeIdCardBack ->
        JsonGenericDocumentType.DE_ID_CARD_BACK
    RootDocumentType.DePassport ->
        JsonGenericDocumentType.DE_PASSPORT
    RootDocumentType.DeDriverLicenseFront ->
        JsonGenericDocumentType.DE_DRIVER_LICENSE_FRONT
    RootDocumentType.DeDriverLicenseBack ->
        JsonGenericDocumentType.DE_DRIVER_LICENSE_BACK
    RootDocumentType.DeResidencePermitFront ->
        JsonGenericDocumentType.DE_RESIDENCE_PERMIT_FRONT
    RootDocumentType.DeResidencePermitBack ->
        JsonGenericDocumentType.DE_RESIDENCE_PERMIT_BACK
    RootDocumentType.EuropeanHealthInsuranceCard ->
        JsonGenericDocumentType.EU_HEALTH_INSURANCE_CARD
    RootDocumentType.DeHealthInsuranceCardFront ->
        JsonGenericDocumentType.DE_HEALTH_INSURANCE_CARD_FRONT
    RootDocumentType.MRZ ->
        throw IllegalArgumentException("MRZ type is not supported in GenericDocumentRecognizerConfiguration")
}

/**
 * Inverse of RootDocumentType.toJson. Each JSON type maps back to the SDK type it came from, so
 * toJson followed by toSdk returns the original value for every type except MRZ, which toJson
 * rejects.
 */
internal fun JsonGenericDocumentType.toSdk(): RootDocumentType = when (this) {
    JsonGenericDocumentType.DE_ID_CARD_FRONT ->
        RootDocumentType.DeIdCardFront
    JsonGenericDocumentType.DE_ID_CARD_BACK ->
        RootDocumentType.DeIdCardBack
    JsonGenericDocumentType.DE_PASSPORT ->
        RootDocumentType.DePassport
    JsonGenericDocumentType.DE_DRIVER_LICENSE_FRONT ->
        RootDocumentType.DeDriverLicenseFront
    JsonGenericDocumentType.DE_DRIVER_LICENSE_BACK ->
        RootDocumentType.DeDriverLicenseBack
    JsonGenericDocumentType.DE_RESIDENCE_PERMIT_FRONT ->
        RootDocumentType.DeResidencePermitFront
    JsonGenericDocumentType.DE_RESIDENCE_PERMIT_BACK ->
        RootDocumentType.DeResidencePermitBack
    JsonGenericDocumentType.DE_HEALTH_INSURANCE_CARD_FRONT ->
        RootDocumentType.DeHealthInsuranceCardFront
    JsonGenericDocumentType.EU_HEALTH_INSURANCE_CARD ->
        RootDocumentType.EuropeanHealthInsuranceCard
}

/**
 * One-to-one with DisplayState.toJson below, so converting a state there and back yields the same
 * value.
 */
internal fun JsonFieldDisplayState.toSdk(): FieldProperties.DisplayState = when (this) {
    JsonFieldDisplayState.HIDDEN -> FieldProperties.DisplayState.Hidden
    JsonFieldDisplayState.VISIBLE_IF_NOT_EMPTY -> FieldProperties.DisplayState.VisibleIfNotEmpty
    JsonFieldDisplayState.ALWAYS_VISIBLE -> FieldProperties.DisplayState.AlwaysVisible
}

internal fun FieldProperties.DisplayState.toJson(): JsonFieldDisplayState = when (this) {
    FieldProperties.DisplayState.Hidden -> JsonFieldDisplayState.HIDDEN
    FieldProperties.DisplayState.VisibleIfNotEmpty -> JsonFieldDisplayState.VISIBLE_IF_NOT_EMPTY
    FieldProperties.DisplayState.AlwaysVisible -> JsonFieldDisplayState.ALWAYS_VISIBLE
}
