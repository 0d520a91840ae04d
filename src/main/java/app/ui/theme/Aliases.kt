package app.ui.theme

/** The text recognizer's presenter, as the first commit's definition bodies (ConfigBlock 5) name it. */
typealias ThemeHolder = TextRecognizerPresenter
