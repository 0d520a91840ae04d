package app.ui.theme

import android.content.Context

/**
 * Gives the text recognizer's view model the context its messages are read from.
 */
class TextRecognizerPresenter(val context: Context)
