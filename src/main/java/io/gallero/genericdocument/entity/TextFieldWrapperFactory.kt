package io.gallero.genericdocument.entity

internal object TextFieldWrapperFactory {
    // The first field must be present; only the second one is wrapped.
    @JvmStatic
    fun create(field: Field?, wrappedField: Field?): TextFieldWrapper {
        // Throws NullPointerException when field is null; its value is otherwise unused.
        field!!
        return TextFieldWrapper(wrappedField!!)
    }
}
