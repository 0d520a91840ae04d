/*
 * Wraps a generic document tree for the back of a DeDriverLicenseBack document in typed
 * properties, and reads everything eagerly while the constructor runs. The top wrapper reads an
 * optional restrictions text field and then the required Categories child. Categories in turn
 * reads one child per category type and wraps each in a Category subclass, which reads its own
 * restrictions and validity fields. Lookups use plain type names such as "Restrictions" or "A",
 * while the normalized constants build dotted paths that start at DeDriverLicenseBack. A missing
 * required child throws during construction, so no partly built wrapper is ever returned.
 */
package io.gallero.genericdocument.entity

class DeDriverLicenseBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Raw type names passed to fieldByTypeName on the root document's own fields, not on its
     * children.
     */
    object FieldNames {
        const val RESTRICTIONS = "Restrictions"
    }

    object NormalizedFieldNames {
        /**
         * Resolves to "DeDriverLicenseBack.Restrictions", because DOCUMENT_NORMALIZED_TYPE is set
         * equal to DOCUMENT_TYPE.
         */
        const val RESTRICTIONS = "${DeDriverLicenseBack.DOCUMENT_NORMALIZED_TYPE}.Restrictions"
    }

    /**
     * Every wrapper in this file overrides this with its own DOCUMENT_TYPE constant, so the value
     * names the exact document type that wrapper was built for.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * Null when the document has no field with type name "Restrictions"; otherwise the field is
     * wrapped as found.
     */
    val restrictions: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let {
                TextFieldWrapper(it)
            }

    /**
     * Required: if no child of type "Categories" exists, !! throws NullPointerException and the
     * whole wrapper fails to construct. Properties initialize in declaration order, so
     * restrictions has already been read by this point.
     */
    val categories: Categories = run {
        val categoriesDocument = document.childByDocumentType(Categories.DOCUMENT_TYPE)
        Categories(categoriesDocument!!)
    }

    /**
     * Shared base for every category child. Fields are read from the category's own document, so
     * each category carries its own restrictions and dates.
     */
    abstract class Category(document: GenericDocument) : GenericDocumentWrapper(document) {

        object FieldNames {
            const val RESTRICTIONS = "Restrictions"
            const val VALID_FROM = "ValidFrom"
            const val VALID_UNTIL = "ValidUntil"
        }

        object NormalizedFieldNames {
            /**
             * These paths use the literal segment Category rather than a specific category code,
             * so ValidFrom resolves to "DeDriverLicenseBack.Category.ValidFrom" for A, B and every
             * other subclass alike.
             */
            const val RESTRICTIONS = "${DeDriverLicenseBack.DOCUMENT_NORMALIZED_TYPE}.Category.${FieldNames.RESTRICTIONS}"
            const val VALID_FROM = "${DeDriverLicenseBack.DOCUMENT_NORMALIZED_TYPE}.Category.${FieldNames.VALID_FROM}"
            const val VALID_UNTIL = "${DeDriverLicenseBack.DOCUMENT_NORMALIZED_TYPE}.Category.${FieldNames.VALID_UNTIL}"
        }

        /**
         * Optional, like the top-level restrictions: null when the category has no "Restrictions"
         * field.
         */
        val restrictions: TextFieldWrapper? =
                document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let {
                    TextFieldWrapper(it)
                }

        /**
         * Uses plain let rather than ?.let, so a missing field reaches
         * TextFieldWrapperFactory.create as null, in both argument positions. The result for null
         * is decided by that factory.
         */
        val validFrom = document.fieldByTypeName(FieldNames.VALID_FROM).let {
            TextFieldWrapperFactory.create(it, it)
        }

        /**
         * Same lookup pattern as validFrom, applied to "ValidUntil".
         */
        val validUntil = document.fieldByTypeName(FieldNames.VALID_UNTIL).let {
            TextFieldWrapperFactory.create(it, it)
        }

        companion object
    }

    class Categories(document: GenericDocument) : GenericDocumentWrapper(document) {

        companion object {
            const val DOCUMENT_TYPE = "Categories"
            /**
             * Resolves to "DeDriverLicenseBack.Categories". Each category appends its own code to
             * this, for example "DeDriverLicenseBack.Categories.A".
             */
            const val DOCUMENT_NORMALIZED_TYPE = "${DeDriverLicenseBack.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }

        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * Each category property here asserts its child with !!. If, for example, the "A" child is
         * missing, this throws NullPointerException and both Categories and the enclosing
         * DeDriverLicenseBack fail to construct.
         */
        val a = document.childByDocumentType(CategoryA.DOCUMENT_TYPE)!!.let {
            CategoryA(it)
        }

        val a1 = document.childByDocumentType(CategoryA1.DOCUMENT_TYPE)!!.let {
            CategoryA1(it)
        }

        val a2 = document.childByDocumentType(CategoryA2.DOCUMENT_TYPE)!!.let {
            CategoryA2(it)
        }

        val am = document.childByDocumentType(AM.DOCUMENT_TYPE)!!.let {
            AM(it)
        }

        val b = document.childByDocumentType(CategoryB.DOCUMENT_TYPE)!!.let {
            CategoryB(it)
        }

        /**
         * b1 is the only category read with ?.let. It is null when no "B1" child exists, so
         * callers must null-check it, unlike every other category property.
         */
        val b1 = document.childByDocumentType(CategoryB1.DOCUMENT_TYPE)?.let {
            CategoryB1(it)
        }

        val be = document.childByDocumentType(BE.DOCUMENT_TYPE)!!.let {
            BE(it)
        }

        val c = document.childByDocumentType(CategoryC.DOCUMENT_TYPE)!!.let {
            CategoryC(it)
        }

        val c1 = document.childByDocumentType(CategoryC1.DOCUMENT_TYPE)!!.let {
            CategoryC1(it)
        }

        val c1e = document.childByDocumentType(C1E.DOCUMENT_TYPE)!!.let {
            C1E(it)
        }

        val ce = document.childByDocumentType(CE.DOCUMENT_TYPE)!!.let {
            CE(it)
        }

        val d = document.childByDocumentType(CategoryD.DOCUMENT_TYPE)!!.let {
            CategoryD(it)
        }

        val d1 = document.childByDocumentType(CategoryD1.DOCUMENT_TYPE)!!.let {
            CategoryD1(it)
        }

        val d1e = document.childByDocumentType(D1E.DOCUMENT_TYPE)!!.let {
            D1E(it)
        }

        val de = document.childByDocumentType(DE.DOCUMENT_TYPE)!!.let {
            DE(it)
        }

        val l = document.childByDocumentType(CategoryL.DOCUMENT_TYPE)!!.let {
            CategoryL(it)
        }

        /**
         * Last of the seventeen lookups. They run in declaration order, so an earlier missing
         * child throws before this lookup is attempted.
         */
        val t = document.childByDocumentType(CategoryT.DOCUMENT_TYPE)!!.let {
            CategoryT(it)
        }

        /**
         * Each subclass only fixes DOCUMENT_TYPE and requiredDocumentType; all field reading is
         * inherited from Category.
         */
        class CategoryA(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "A"
                /**
                 * Resolves to "DeDriverLicenseBack.Categories.A".
                 */
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class CategoryA1(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "A1"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class CategoryA2(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "A2"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class AM(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "AM"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class CategoryB(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "B"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        /**
         * B1 has the same shape as the other subclasses; its optional handling lives only in the
         * Categories.b1 property.
         */
        class CategoryB1(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "B1"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class BE(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "BE"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class CategoryC(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "C"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class CategoryC1(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "C1"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class C1E(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "C1E"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class CE(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "CE"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class CategoryD(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "D"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class CategoryD1(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "D1"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class D1E(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "D1E"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class DE(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "DE"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        class CategoryL(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "L"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        /**
         * Adding a category takes both a subclass like this one and a matching property in
         * Categories; without the property, the child is never read.
         */
        class CategoryT(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "T"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }
    }

    companion object {
        /**
         * This value is the root's type name and also the first segment of every normalized path
         * in this file, so changing it changes all of those paths.
         */
        const val DOCUMENT_TYPE= "DeDriverLicenseBack"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }
}
