package io.gallero.genericdocument.entity

/**
 * Typed view over the back side. issuingAuthority, birthplace, height, eyeColor, address, rawMRZ
 * and the MRZ child are required, and construction throws when one is absent. remarks,
 * nationality, birthDate and gender may be null.
 */
public class DeResidencePermitBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Normalized document type used to distinguish GenericDocuments.
     */
    public override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    companion object {
        /**
         * Normalized document type for the German Residence Permit (back side) document.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "DeResidencePermitBack"

        /**
         * Document type for the German Residence Permit (back side) document.
         */
        const val DOCUMENT_TYPE = DOCUMENT_NORMALIZED_TYPE
    }

    /**
     * The name of an agency that issued the document.
     */
    public val issuingAuthority: TextFieldWrapper

    /**
     * The remarks as printed on the German Residence Permit (back side) document.
     */
    public val remarks: TextFieldWrapper?

    /**
     * The holder's nationality as printed on the German Residence Permit (back side) document.
     */
    public val nationality: TextFieldWrapper?

    /**
     * The holder's date of birth as printed on the German Residence Permit (back side) document.
     */
    public val birthDate: ValidatedTextFieldWrapper?

    /**
     * The holder's city/state of birth as printed on the German Residence Permit (back side) document.
     */
    public val birthplace: TextFieldWrapper

    /**
     * The holder's height as printed on the document.
     */
    public val height: TextFieldWrapper

    /**
     * The holder's eye colour as printed on the document.
     */
    public val eyeColor: TextFieldWrapper

    /**
     * The holder's gender as printed on the German Residence Permit (back side) document.
     */
    public val gender: TextFieldWrapper?

    /**
     * The holder's address as printed on the German Residence Permit (back side) document.
     */
    public val address: TextFieldWrapper

    /**
     * The raw output from the machine-readable zone of the German Residence Permit (back side) (identity) document as a single-line text.
     */
    public val rawMRZ: TextFieldWrapper

    /**
     * The machine-readable zone on the German Residence Permit (back side) document.
     */
    public val mrz: MRZ

    /**
     * Assignments run in alphabetical order of field name, not declaration order. Each reads only
     * the document, so reordering them is harmless.
     */
    init {
        with(document) {
            // class properties

            address = TextFieldWrapper(fieldByTypeName(FieldNames.ADDRESS)!!)
            // Birth date is optional on this side, unlike on the passport: an absent field means
            // null, not an exception.
            birthDate = fieldByTypeName(FieldNames.BIRTH_DATE)?.let { ValidatedTextFieldWrapper(it) }
            birthplace = TextFieldWrapper(fieldByTypeName(FieldNames.BIRTHPLACE)!!)
            eyeColor = TextFieldWrapper(fieldByTypeName(FieldNames.EYE_COLOR)!!)
            gender = fieldByTypeName(FieldNames.GENDER)?.let { TextFieldWrapper(it) }
            height = TextFieldWrapper(fieldByTypeName(FieldNames.HEIGHT)!!)
            issuingAuthority = TextFieldWrapper(fieldByTypeName(FieldNames.ISSUING_AUTHORITY)!!)
            nationality = fieldByTypeName(FieldNames.NATIONALITY)?.let { TextFieldWrapper(it) }
            rawMRZ = TextFieldWrapper(fieldByTypeName(FieldNames.RAW_MRZ)!!)
            remarks = fieldByTypeName(FieldNames.REMARKS)?.let { TextFieldWrapper(it) }
            // Assigned after the fields. It throws, like the required fields, when the document
            // has no child of type "MRZ".
            mrz = MRZ(childByDocumentType("MRZ")!!)
        }
    }

    /**
     * Normalized field names used to access the properties within the GenericDocument.
     */
    object NormalizedFieldNames {
        /**
         * Same pattern as the passport: the type prefix plus the FieldNames value, e.g.
         * "DeResidencePermitBack.EyeColor".
         */
        const val ISSUING_AUTHORITY: String = "DeResidencePermitBack.IssuingAuthority"
        const val REMARKS: String = "DeResidencePermitBack.Remarks"
        const val NATIONALITY: String = "DeResidencePermitBack.Nationality"
        const val BIRTH_DATE: String = "DeResidencePermitBack.BirthDate"
        const val BIRTHPLACE: String = "DeResidencePermitBack.Birthplace"
        const val HEIGHT: String = "DeResidencePermitBack.Height"
        const val EYE_COLOR: String = "DeResidencePermitBack.EyeColor"
        const val GENDER: String = "DeResidencePermitBack.Gender"
        const val ADDRESS: String = "DeResidencePermitBack.Address"
        const val RAW_MRZ: String = "DeResidencePermitBack.RawMRZ"
    }

    /**
     * Field names used to access the properties within the GenericDocument.
     */
    object FieldNames {
        const val ISSUING_AUTHORITY: String = "IssuingAuthority"
        const val REMARKS: String = "Remarks"
        const val NATIONALITY: String = "Nationality"
        const val BIRTH_DATE: String = "BirthDate"
        const val BIRTHPLACE: String = "Birthplace"
        const val HEIGHT: String = "Height"
        const val EYE_COLOR: String = "EyeColor"
        const val GENDER: String = "Gender"
        const val ADDRESS: String = "Address"
        const val RAW_MRZ: String = "RawMRZ"
    }
}
