package editor.model

/**
 * Font families a text can be set in; each has its font files under assets/font.
 */
enum class Font {
    Helvetica,
    Arial,
    TimesNewRoman,
    Georgia,
    OpenSans,
    Avenir,
    Verdana,
}
