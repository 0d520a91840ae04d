package io.gallero.genericdocument.entity

/**
 * A field of a wrapped document (e.g. a photo or a signature).
 */
open class FieldWrapper(val field: Field)
