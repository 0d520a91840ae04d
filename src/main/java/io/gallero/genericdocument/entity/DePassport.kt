package io.gallero.genericdocument.entity

/**
 * Typed view over a GenericDocument of type DePassport. Every field except maidenName is required.
 * If one is absent, construction throws NullPointerException, so wrap only documents that carry
 * all of them.
 */
public class DePassport(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Normalized document type used to distinguish GenericDocuments.
     */
    public override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * DOCUMENT_TYPE is defined as the normalized type, so both constants always hold the same
     * string, which requiredDocumentType returns.
     */
    companion object {
        /**
         * Normalized document type for the German Passport document.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "DePassport"

        /**
         * Document type for the German Passport document.
         */
        const val DOCUMENT_TYPE = DOCUMENT_NORMALIZED_TYPE
    }

    /**
     * The concatenated given names of the holder as printed on the German Passport document.
     */
    public val givenNames: TextFieldWrapper

    /**
     * The concatenated surnames of the holder as printed on the German Passport document.
     */
    public val surname: TextFieldWrapper

    /**
     * The holder's maiden name as printed on the German Passport document.
     */
    public val maidenName: TextFieldWrapper?

    /**
     * The properties, location, and order of recognized textual and visual elements for the holder's face.
     */
    public val photo: FieldWrapper

    /**
     * The properties, location, and order of recognized textual and visual elements for the holder's handwritten signature or usual mark.
     */
    public val signature: FieldWrapper

    /**
     * The holder's nationality as printed on the German Passport document.
     */
    public val nationality: TextFieldWrapper

    /**
     * The holder's gender as printed on the German Passport document.
     */
    public val gender: TextFieldWrapper

    /**
     * The holder's date of birth as printed on the German Passport document.
     */
    public val birthDate: ValidatedTextFieldWrapper

    /**
     * The holder's city/state of birth as printed on the German Passport document.
     */
    public val birthplace: TextFieldWrapper

    /**
     * The date until the issued German Passport document is valid.
     */
    public val expiryDate: ValidatedTextFieldWrapper

    /**
     * The date the German Passport document was issued by the issuing authority.
     */
    public val issueDate: ValidatedTextFieldWrapper

    /**
     * The ID number of the German Passport document.
     */
    public val id: TextFieldWrapper

    /**
     * The name of the authority which issued the German Passport document.
     */
    public val issuingAuthority: TextFieldWrapper

    /**
     * The type of the German Passport document.
     */
    public val passportType: TextFieldWrapper

    /**
     * The issuing country code of the German Passport document.
     */
    public val countryCode: TextFieldWrapper

    /**
     * The raw output from the machine-readable zone of the German Passport (identity) document as a single-line text.
     */
    public val rawMRZ: TextFieldWrapper

    /**
     * The machine-readable zone on the German Passport document.
     */
    public val mrz: MRZ

    /**
     * Each val is assigned exactly once here, from the document passed to the constructor. Each
     * assignment reads only the document, so their order can change freely. A failing !! aborts
     * construction, so no partly filled instance is returned.
     */
    init {
        with(document) {
            // class properties

            givenNames = TextFieldWrapper(fieldByTypeName(FieldNames.GIVEN_NAMES)!!)
            surname = TextFieldWrapper(fieldByTypeName(FieldNames.SURNAME)!!)
            // Maiden name is optional: an absent field yields null instead of throwing, so readers
            // must null-check it.
            maidenName = fieldByTypeName(FieldNames.MAIDEN_NAME)?.let { TextFieldWrapper(it) }
            photo = FieldWrapper(fieldByTypeName(FieldNames.PHOTO)!!)
            signature = FieldWrapper(fieldByTypeName(FieldNames.SIGNATURE)!!)
            nationality = TextFieldWrapper(fieldByTypeName(FieldNames.NATIONALITY)!!)
            gender = TextFieldWrapper(fieldByTypeName(FieldNames.GENDER)!!)
            birthDate = ValidatedTextFieldWrapper(fieldByTypeName(FieldNames.BIRTH_DATE)!!)
            birthplace = TextFieldWrapper(fieldByTypeName(FieldNames.BIRTHPLACE)!!)
            expiryDate = ValidatedTextFieldWrapper(fieldByTypeName(FieldNames.EXPIRY_DATE)!!)
            issueDate = ValidatedTextFieldWrapper(fieldByTypeName(FieldNames.ISSUE_DATE)!!)
            id = TextFieldWrapper(fieldByTypeName(FieldNames.ID)!!)
            issuingAuthority = TextFieldWrapper(fieldByTypeName(FieldNames.ISSUING_AUTHORITY)!!)
            passportType = TextFieldWrapper(fieldByTypeName(FieldNames.PASSPORT_TYPE)!!)
            countryCode = TextFieldWrapper(fieldByTypeName(FieldNames.COUNTRY_CODE)!!)
            rawMRZ = TextFieldWrapper(fieldByTypeName(FieldNames.RAW_MRZ)!!)
            // The MRZ comes from a child document looked up by type, not from a field. A passport
            // without an MRZ child fails construction here.
            mrz = MRZ(childByDocumentType("MRZ")!!)
        }
    }

    /**
     * Normalized field names used to access the properties within the GenericDocument.
     */
    object NormalizedFieldNames {
        /**
         * Each normalized name is DOCUMENT_NORMALIZED_TYPE, a dot and the matching FieldNames
         * value, e.g. "DePassport" + "." + "GivenNames". init does not use these, so a rename must
         * be made in both objects to keep them in step.
         */
        const val GIVEN_NAMES: String = "DePassport.GivenNames"
        const val SURNAME: String = "DePassport.Surname"
        const val MAIDEN_NAME: String = "DePassport.MaidenName"
        const val PHOTO: String = "DePassport.Photo"
        const val SIGNATURE: String = "DePassport.Signature"
        const val NATIONALITY: String = "DePassport.Nationality"
        const val GENDER: String = "DePassport.Gender"
        const val BIRTH_DATE: String = "DePassport.BirthDate"
        const val BIRTHPLACE: String = "DePassport.Birthplace"
        const val EXPIRY_DATE: String = "DePassport.ExpiryDate"
        const val ISSUE_DATE: String = "DePassport.IssueDate"
        const val ID: String = "DePassport.ID"
        const val ISSUING_AUTHORITY: String = "DePassport.IssuingAuthority"
        const val PASSPORT_TYPE: String = "DePassport.PassportType"
        const val COUNTRY_CODE: String = "DePassport.CountryCode"
        const val RAW_MRZ: String = "DePassport.RawMRZ"
    }

    /**
     * Field names used to access the properties within the GenericDocument.
     */
    object FieldNames {
        /**
         * init looks fields up by these unqualified names. Changing one changes which field is
         * read and can make construction throw.
         */
        const val GIVEN_NAMES: String = "GivenNames"
        const val SURNAME: String = "Surname"
        const val MAIDEN_NAME: String = "MaidenName"
        const val PHOTO: String = "Photo"
        const val SIGNATURE: String = "Signature"
        const val NATIONALITY: String = "Nationality"
        const val GENDER: String = "Gender"
        const val BIRTH_DATE: String = "BirthDate"
        const val BIRTHPLACE: String = "Birthplace"
        const val EXPIRY_DATE: String = "ExpiryDate"
        const val ISSUE_DATE: String = "IssueDate"
        const val ID: String = "ID"
        const val ISSUING_AUTHORITY: String = "IssuingAuthority"
        const val PASSPORT_TYPE: String = "PassportType"
        const val COUNTRY_CODE: String = "CountryCode"
        const val RAW_MRZ: String = "RawMRZ"
    }
}
