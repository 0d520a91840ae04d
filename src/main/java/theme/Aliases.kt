package theme

/** The text recognizer's presenter, as ViewModelFactoryProvider kind 4 names it. */
typealias ThemeProvider = app.ui.theme.TextRecognizerPresenter
