/*
 * Module-internal immutable state of a labelled text input: optional text, error flag and leading
 * text.
 */
package app.ui.search

internal data class TextInputState(
    val label: String,
    val text: String?,
    val hasError: Boolean = false,
    val leadingText: String? = null
)
