package io.gallero.genericdocument.entity

/**
 * A text field that the recognizer validates (e.g. a date), so it carries a validation status.
 */
class ValidatedTextFieldWrapper(field: Field) : TextFieldWrapper(field)
