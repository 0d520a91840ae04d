package app.document.view

import android.content.Context

/**
 * The context a view model reads its screen's strings through.
 */
class StringProvider(val context: Context)
