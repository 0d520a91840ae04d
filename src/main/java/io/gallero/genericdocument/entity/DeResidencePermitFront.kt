package io.gallero.genericdocument.entity

/**
 * Typed view over the front side. Unlike the back, it reads no MRZ child. nationality,
 * placeOfIssue, birthDate, gender and validFrom may be null. Every other field is required, and
 * its absence throws NullPointerException during construction.
 */
public class DeResidencePermitFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Normalized document type used to distinguish GenericDocuments.
     */
    public override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    companion object {
        /**
         * Normalized document type for the German Residence Permit (front side) document.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "DeResidencePermitFront"

        /**
         * Document type for the German Residence Permit (front side) document.
         */
        const val DOCUMENT_TYPE = DOCUMENT_NORMALIZED_TYPE
    }

    /**
     * The holder's nationality as printed on the German Residence Permit (front side) document.
     */
    public val nationality: TextFieldWrapper?

    /**
     * The concatenated given names of the holder as printed on the German Residence Permit (front side) document.
     */
    public val givenNames: TextFieldWrapper

    /**
     * The concatenated surnames of the holder as printed on the German Residence Permit (front side) document.
     */
    public val surname: TextFieldWrapper

    /**
     * Additional information about the title of the holder as printed on the German Residence Permit (front side) document.
     */
    public val titleType: TextFieldWrapper

    /**
     * The name of the issuing authority or place of issue of the German Residence Permit (front side) document.
     */
    public val placeOfIssue: TextFieldWrapper?

    /**
     * The holder's date of birth as printed on the German Residence Permit (front side) document.
     */
    public val birthDate: ValidatedTextFieldWrapper?

    /**
     * The properties, location, and order of recognized textual and visual elements for the holder's face.
     */
    public val photo: FieldWrapper

    /**
     * The holder's gender as printed on the German Residence Permit (front side) document.
     */
    public val gender: TextFieldWrapper?

    /**
     * The permit number in the German Residence Permit (front side) document.
     */
    public val id: TextFieldWrapper

    /**
     * The date from which the issued German Residence Permit (front side) document is valid/applicable.
     */
    public val validFrom: ValidatedTextFieldWrapper?

    /**
     * The date until the issued German Residence Permit (front side) document is valid/applicable.
     */
    public val expiryDate: ValidatedTextFieldWrapper

    /**
     * The properties, location, and order of recognized textual and visual elements for the holder's handwritten signature or usual mark.
     */
    public val signature: FieldWrapper

    /**
     * The cardAccessNumber to be entered manually in the reading app in order to read the chip of the German Residence Permit (front side) document.
     */
    public val cardAccessNumber: TextFieldWrapper

    /**
     * The remarks as printed on the German Residence Permit (front side) document.
     */
    public val remarks: TextFieldWrapper

    /**
     * Alphabetical assignment order. Each line depends only on the document, so the order carries
     * no meaning.
     */
    init {
        with(document) {
            // class properties

            birthDate = fieldByTypeName(FieldNames.BIRTH_DATE)?.let { ValidatedTextFieldWrapper(it) }
            // Required, so a front side without a card access number field cannot be wrapped at
            // all.
            cardAccessNumber = TextFieldWrapper(fieldByTypeName(FieldNames.CARD_ACCESS_NUMBER)!!)
            expiryDate = ValidatedTextFieldWrapper(fieldByTypeName(FieldNames.EXPIRY_DATE)!!)
            gender = fieldByTypeName(FieldNames.GENDER)?.let { TextFieldWrapper(it) }
            givenNames = TextFieldWrapper(fieldByTypeName(FieldNames.GIVEN_NAMES)!!)
            id = TextFieldWrapper(fieldByTypeName(FieldNames.ID)!!)
            nationality = fieldByTypeName(FieldNames.NATIONALITY)?.let { TextFieldWrapper(it) }
            photo = FieldWrapper(fieldByTypeName(FieldNames.PHOTO)!!)
            placeOfIssue = fieldByTypeName(FieldNames.PLACE_OF_ISSUE)?.let { TextFieldWrapper(it) }
            // Remarks are required here, although the back side treats the same field name as
            // optional. Code shared by both sides must handle both a null and a non-null value.
            remarks = TextFieldWrapper(fieldByTypeName(FieldNames.REMARKS)!!)
            signature = FieldWrapper(fieldByTypeName(FieldNames.SIGNATURE)!!)
            surname = TextFieldWrapper(fieldByTypeName(FieldNames.SURNAME)!!)
            titleType = TextFieldWrapper(fieldByTypeName(FieldNames.TITLE_TYPE)!!)
            // Start of validity is optional while expiryDate is required, so a range check must
            // handle a null start.
            validFrom = fieldByTypeName(FieldNames.VALID_FROM)?.let { ValidatedTextFieldWrapper(it) }
        }
    }

    /**
     * Normalized field names used to access the properties within the GenericDocument.
     */
    object NormalizedFieldNames {
        /**
         * The prefix "DeResidencePermitFront." plus the FieldNames value, e.g.
         * "DeResidencePermitFront.CardAccessNumber". init does not read these.
         */
        const val NATIONALITY: String = "DeResidencePermitFront.Nationality"
        const val GIVEN_NAMES: String = "DeResidencePermitFront.GivenNames"
        const val SURNAME: String = "DeResidencePermitFront.Surname"
        const val TITLE_TYPE: String = "DeResidencePermitFront.TitleType"
        const val PLACE_OF_ISSUE: String = "DeResidencePermitFront.PlaceOfIssue"
        const val BIRTH_DATE: String = "DeResidencePermitFront.BirthDate"
        const val PHOTO: String = "DeResidencePermitFront.Photo"
        const val GENDER: String = "DeResidencePermitFront.Gender"
        const val ID: String = "DeResidencePermitFront.ID"
        const val VALID_FROM: String = "DeResidencePermitFront.ValidFrom"
        const val EXPIRY_DATE: String = "DeResidencePermitFront.ExpiryDate"
        const val SIGNATURE: String = "DeResidencePermitFront.Signature"
        const val CARD_ACCESS_NUMBER: String = "DeResidencePermitFront.CardAccessNumber"
        const val REMARKS: String = "DeResidencePermitFront.Remarks"
    }

    /**
     * Field names used to access the properties within the GenericDocument.
     */
    object FieldNames {
        const val NATIONALITY: String = "Nationality"
        const val GIVEN_NAMES: String = "GivenNames"
        const val SURNAME: String = "Surname"
        const val TITLE_TYPE: String = "TitleType"
        const val PLACE_OF_ISSUE: String = "PlaceOfIssue"
        const val BIRTH_DATE: String = "BirthDate"
        const val PHOTO: String = "Photo"
        const val GENDER: String = "Gender"
        const val ID: String = "ID"
        const val VALID_FROM: String = "ValidFrom"
        const val EXPIRY_DATE: String = "ExpiryDate"
        const val SIGNATURE: String = "Signature"
        const val CARD_ACCESS_NUMBER: String = "CardAccessNumber"
        const val REMARKS: String = "Remarks"
    }
}
