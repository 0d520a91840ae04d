/*
 * Exposes each field of a recognized document as a property, finding the field by its raw type
 * name and wrapping it once at construction. Four fields are mandatory and unwrapped with !!, so
 * building an instance from a document that lacks any of them throws NullPointerException. Every
 * other property is nullable and stays null when its field is absent. Each optional property uses
 * either ValidatedTextFieldWrapper or TextFieldWrapper, and that choice fixes the property's
 * public type.
 */
package io.gallero.genericdocument.entity

/** Typed access to the fields of an MRZ generic document. */
class MRZ(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * These are the raw type names given to fieldByTypeName. A value here must equal the name
     * carried by the document's field, for example "BirthDate", or the lookup finds nothing.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val CHECK_DIGIT_BIRTH_DATE = "CheckDigitBirthDate"
        const val CHECK_DIGIT_DOCUMENT_NUMBER = "CheckDigitDocumentNumber"
        const val CHECK_DIGIT_EXPIRY_DATE = "CheckDigitExpiryDate"
        const val CHECK_DIGIT_GENERAL = "CheckDigitGeneral"
        const val CHECK_DIGIT_PERSONAL_NUMBER = "CheckDigitPersonalNumber"
        const val DATE_OF_ISSUANCE = "DateOfIssuance"
        const val DOCUMENT_NUMBER = "DocumentNumber"
        const val DOCUMENT_TYPE_CODE = "DocumentTypeCode"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val LANGUAGE_CODE = "LanguageCode"
        const val NATIONALITY = "Nationality"
        const val OFFICE_OF_ISSUANCE = "OfficeOfIssuance"
        const val OPTIONAL_1 = "Optional1"
        const val OPTIONAL_2 = "Optional2"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val PIN_CODE = "PINCode"
        const val SURNAME = "Surname"
        const val TRAVEL_DOC_TYPE = "TravelDocType"
        const val TRAVEL_DOC_TYPE_VARIANT = "TravelDocTypeVariant"
        const val UNKNOWN = "Unknown"
        const val VERSION_NUMBER = "VersionNumber"
        const val VISA_OPTIONAL = "VisaOptional"
    }

    /**
     * Each value joins DOCUMENT_NORMALIZED_TYPE and the raw name with a dot, so BIRTH_DATE becomes
     * "MRZ.BirthDate". This class's own lookups use FieldNames, not these.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val CHECK_DIGIT_BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHECK_DIGIT_BIRTH_DATE}"
        const val CHECK_DIGIT_DOCUMENT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHECK_DIGIT_DOCUMENT_NUMBER}"
        const val CHECK_DIGIT_EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHECK_DIGIT_EXPIRY_DATE}"
        const val CHECK_DIGIT_GENERAL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHECK_DIGIT_GENERAL}"
        const val CHECK_DIGIT_PERSONAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHECK_DIGIT_PERSONAL_NUMBER}"
        const val DATE_OF_ISSUANCE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DATE_OF_ISSUANCE}"
        const val DOCUMENT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOCUMENT_NUMBER}"
        const val DOCUMENT_TYPE_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOCUMENT_TYPE_CODE}"
        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUING_AUTHORITY}"
        const val LANGUAGE_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.LANGUAGE_CODE}"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NATIONALITY}"
        const val OFFICE_OF_ISSUANCE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.OFFICE_OF_ISSUANCE}"
        const val OPTIONAL_1 = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.OPTIONAL_1}"
        const val OPTIONAL_2 = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.OPTIONAL_2}"
        const val PERSONAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PERSONAL_NUMBER}"
        const val PIN_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PIN_CODE}"
        const val SURNAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SURNAME}"
        const val TRAVEL_DOC_TYPE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRAVEL_DOC_TYPE}"
        const val TRAVEL_DOC_TYPE_VARIANT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRAVEL_DOC_TYPE_VARIANT}"
        const val UNKNOWN = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.UNKNOWN}"
        const val VERSION_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VERSION_NUMBER}"
        const val VISA_OPTIONAL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VISA_OPTIONAL}"
    }

    /**
     * Both constants are "MRZ". They are const so the string templates in NormalizedFieldNames
     * stay compile-time constants, and changing DOCUMENT_NORMALIZED_TYPE changes every normalized
     * name.
     */
    companion object {
        const val DOCUMENT_TYPE = "MRZ"
        const val DOCUMENT_NORMALIZED_TYPE = "MRZ"
    }

    /**
     * A getter over a compile-time constant returns the right value even if read during the
     * superclass constructor, before this class's own properties have been initialized.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    // Mandatory fields
    val birthDate: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTH_DATE)!!)
    /**
     * The !! throws during construction when the lookup returns null, so no instance exists
     * without birthDate, givenNames, nationality and surname all present.
     */
    val givenNames: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!)
    val nationality: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.NATIONALITY)!!)
    val surname: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.SURNAME)!!)

    // Optional fields
    val checkDigitBirthDate = document.fieldByTypeName(FieldNames.CHECK_DIGIT_BIRTH_DATE)?.let {
        // let runs only when the lookup found a field; otherwise checkDigitBirthDate is null. Its
        // inferred type is ValidatedTextFieldWrapper?, so swapping the wrapper class here changes
        // the public API.
        ValidatedTextFieldWrapper(it)
    }
    val checkDigitDocumentNumber = document.fieldByTypeName(FieldNames.CHECK_DIGIT_DOCUMENT_NUMBER)?.let {
        ValidatedTextFieldWrapper(it)
    }
    val checkDigitExpiryDate = document.fieldByTypeName(FieldNames.CHECK_DIGIT_EXPIRY_DATE)?.let {
        ValidatedTextFieldWrapper(it)
    }
    val checkDigitGeneral = document.fieldByTypeName(FieldNames.CHECK_DIGIT_GENERAL)?.let {
        ValidatedTextFieldWrapper(it)
    }
    val checkDigitPersonalNumber = document.fieldByTypeName(FieldNames.CHECK_DIGIT_PERSONAL_NUMBER)?.let {
        ValidatedTextFieldWrapper(it)
    }
    val dateOfIssuance = document.fieldByTypeName(FieldNames.DATE_OF_ISSUANCE)?.let {
        ValidatedTextFieldWrapper(it)
    }
    /**
     * documentNumber uses the plain TextFieldWrapper, while its check digit,
     * checkDigitDocumentNumber, uses ValidatedTextFieldWrapper.
     */
    val documentNumber = document.fieldByTypeName(FieldNames.DOCUMENT_NUMBER)?.let {
        TextFieldWrapper(it)
    }
    val documentTypeCode = document.fieldByTypeName(FieldNames.DOCUMENT_TYPE_CODE)?.let {
        TextFieldWrapper(it)
    }
    /**
     * expiryDate is wrapped as ValidatedTextFieldWrapper, whereas the mandatory birthDate is a
     * plain TextFieldWrapper.
     */
    val expiryDate = document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let {
        ValidatedTextFieldWrapper(it)
    }
    val gender = document.fieldByTypeName(FieldNames.GENDER)?.let {
        TextFieldWrapper(it)
    }
    val issuingAuthority = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let {
        TextFieldWrapper(it)
    }
    val languageCode = document.fieldByTypeName(FieldNames.LANGUAGE_CODE)?.let {
        TextFieldWrapper(it)
    }
    val officeOfIssuance = document.fieldByTypeName(FieldNames.OFFICE_OF_ISSUANCE)?.let {
        ValidatedTextFieldWrapper(it)
    }
    val optional1 = document.fieldByTypeName(FieldNames.OPTIONAL_1)?.let {
        ValidatedTextFieldWrapper(it)
    }
    val optional2 = document.fieldByTypeName(FieldNames.OPTIONAL_2)?.let {
        ValidatedTextFieldWrapper(it)
    }
    val pinCode = document.fieldByTypeName(FieldNames.PIN_CODE)?.let {
        TextFieldWrapper(it)
    }
    val personalNumber = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)?.let {
        ValidatedTextFieldWrapper(it)
    }
    val travelDocType = document.fieldByTypeName(FieldNames.TRAVEL_DOC_TYPE)?.let {
        TextFieldWrapper(it)
    }
    val travelDocTypeVariant = document.fieldByTypeName(FieldNames.TRAVEL_DOC_TYPE_VARIANT)?.let {
        TextFieldWrapper(it)
    }
    /**
     * Looks up the field whose raw type name is "Unknown" and wraps it like any other optional
     * field.
     */
    val unknown = document.fieldByTypeName(FieldNames.UNKNOWN)?.let {
        TextFieldWrapper(it)
    }
    val versionNumber = document.fieldByTypeName(FieldNames.VERSION_NUMBER)?.let {
        TextFieldWrapper(it)
    }
    /**
     * visaOptional uses TextFieldWrapper, unlike optional1 and optional2, which use
     * ValidatedTextFieldWrapper.
     */
    val visaOptional = document.fieldByTypeName(FieldNames.VISA_OPTIONAL)?.let {
        TextFieldWrapper(it)
    }
}
