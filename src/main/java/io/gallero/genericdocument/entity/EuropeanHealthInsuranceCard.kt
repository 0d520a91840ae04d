/*
 * Exposes a generic document's fields as typed properties for a European Health Insurance Card.
 * Each property is resolved once, during construction, by looking up the field under its raw name
 * from FieldNames and then wrapping it. The two date fields must be present. Barcode and signature
 * may be absent and then stay null. Every other text field is handed to TextFieldWrapperFactory
 * whether or not it was found.
 */
package io.gallero.genericdocument.entity

/**
 *
 * European Health Insurance Card normalized data object.
 *
 */
class EuropeanHealthInsuranceCard(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * European Health Insurance Card document types.
     */
    companion object {
        /**
         * The raw and normalized type strings hold the same value here, and requiredDocumentType
         * returns the raw one.
         */
        const val DOCUMENT_TYPE: String = "EuropeanHealthInsuranceCard"
        const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanHealthInsuranceCard"
    }

    /**
     * All supported field names that could be extracted from [GenericDocument].
     */
    object FieldNames {
        const val BARCODE = "Barcode"
        const val BIRTH_DATE = "BirthDate"
        const val CARD_NUMBER = "CardNumber"
        const val COUNTRY_CODE = "CountryCode"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GIVEN_NAMES = "GivenNames"
        const val ISSUER_NAME = "IssuerName"
        const val ISSUER_NUMBER = "IssuerNumber"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    /**
     * Each normalized name is DOCUMENT_NORMALIZED_TYPE, a dot and the matching FieldNames entry,
     * so BIRTH_DATE becomes "EuropeanHealthInsuranceCard.BirthDate". The properties below look
     * fields up only by the raw names.
     */
    object NormalizedFieldNames {
        const val BARCODE = "EuropeanHealthInsuranceCard.Barcode"
        const val BIRTH_DATE = "EuropeanHealthInsuranceCard.BirthDate"
        const val CARD_NUMBER = "EuropeanHealthInsuranceCard.CardNumber"
        const val COUNTRY_CODE = "EuropeanHealthInsuranceCard.CountryCode"
        const val EXPIRY_DATE = "EuropeanHealthInsuranceCard.ExpiryDate"
        const val GIVEN_NAMES = "EuropeanHealthInsuranceCard.GivenNames"
        const val ISSUER_NAME = "EuropeanHealthInsuranceCard.IssuerName"
        const val ISSUER_NUMBER = "EuropeanHealthInsuranceCard.IssuerNumber"
        const val PERSONAL_NUMBER = "EuropeanHealthInsuranceCard.PersonalNumber"
        const val SIGNATURE = "EuropeanHealthInsuranceCard.Signature"
        const val SURNAME = "EuropeanHealthInsuranceCard.Surname"
    }

    /**
     * When the document has no Barcode field, the safe call skips wrapping and the property is
     * null.
     */
    val barcode: FieldWrapper? = document.fieldByTypeName(FieldNames.BARCODE)?.let { FieldWrapper(it) }

    /**
     * The non-null assertion makes construction throw NullPointerException if the document lacks a
     * BirthDate field.
     */
    val birthDate: ValidatedTextFieldWrapper = ValidatedTextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTH_DATE)!!)

    /**
     * The lookup result may be null and is passed unchanged as both factory arguments. The same
     * pattern repeats for every text property below.
     */
    val cardNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.CARD_NUMBER).let {
        TextFieldWrapperFactory.create(it, it)
    }

    val countryCode: TextFieldWrapper = document.fieldByTypeName(FieldNames.COUNTRY_CODE).let {
        TextFieldWrapperFactory.create(it, it)
    }

    /**
     * As with birthDate, a missing ExpiryDate field makes the constructor throw.
     */
    val expiryDate: ValidatedTextFieldWrapper = ValidatedTextFieldWrapper(document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!)

    val givenNames: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES).let {
        TextFieldWrapperFactory.create(it, it)
    }

    val issuerName: TextFieldWrapper = document.fieldByTypeName(FieldNames.ISSUER_NAME).let {
        TextFieldWrapperFactory.create(it, it)
    }

    val issuerNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.ISSUER_NUMBER).let {
        TextFieldWrapperFactory.create(it, it)
    }

    val personalNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER).let {
        TextFieldWrapperFactory.create(it, it)
    }

    /**
     * Nullable in the same way as barcode.
     */
    val signature: FieldWrapper? = document.fieldByTypeName(FieldNames.SIGNATURE)?.let { FieldWrapper(it) }

    val surname: TextFieldWrapper = document.fieldByTypeName(FieldNames.SURNAME).let {
        TextFieldWrapperFactory.create(it, it)
    }

    /**
     * Document type this wrapper requires.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE
}
