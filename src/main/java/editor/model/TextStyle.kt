package editor.model

/**
 * Styles a text can be toggled to; a text holds a set of them.
 */
enum class TextStyle {
    Bold,
    Italic,
    Underline,
    Strikethrough,
}
