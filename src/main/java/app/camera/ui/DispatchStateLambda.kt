package app.camera.ui

import android.content.Context
import android.view.View
import android.webkit.WebView
import app.mvi.ActionDispatcher
import app.webview.PageEventListener
import app.webview.WebViewScreenState

/**
 * The views the screens host, chosen by [kind] and built for [state]: 12 is the web view screen's
 * page, whose loading callbacks go to [dispatcher] and which opens the state's url.
 */
class DispatchStateLambda(
    private val dispatcher: ActionDispatcher,
    private val kind: Int,
    private val state: Any?,
) : (Context) -> View {
    override fun invoke(context: Context): View = when (kind) {
        12 -> WebView(context).apply {
            webViewClient = PageEventListener(dispatcher)
            (state as WebViewScreenState).url?.let { loadUrl(it) }
        }
        else -> throw IllegalArgumentException("Unknown view $kind")
    }
}
