package io.gallero.genericdocument.entity

/**
 * Base of the typed views over a GenericDocument. Each subclass names the document type it wraps
 * (requiredDocumentType); a document of another type is refused.
 */
abstract class GenericDocumentWrapper(val document: GenericDocument) {

    abstract val requiredDocumentType: String

    init {
        require(document.type.name == requiredDocumentType) {
            "Document of type ${document.type.name} given where $requiredDocumentType is required"
        }
    }
}
