package io.gallero.genericdocument.entity

/**
 * A text field of a wrapped document; its text is the field's OCR value.
 */
open class TextFieldWrapper(field: Field) : FieldWrapper(field)
