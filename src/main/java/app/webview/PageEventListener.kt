/*
 * Turns WebView page callbacks into SetWebViewStateAction dispatches through EventDispatch. A page
 * start gives Loading, a finish gives Done and an error gives Failed, each sent after the
 * superclass handling.
 */
package app.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.mvi.ActionDispatcher
import app.reducers.PageStatus
import app.reducers.SetWebViewStateAction
import app.util2.EventDispatch

class PageEventListener(private val dispatch: ActionDispatcher) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        EventDispatch.dispatch(dispatch, SetWebViewStateAction(PageStatus.Done))
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        EventDispatch.dispatch(dispatch, SetWebViewStateAction(PageStatus.Loading))
    }

    /**
     * This overload also fires for failing subresources, so a single broken image or script can
     * set Failed even though the page itself loads.
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        EventDispatch.dispatch(dispatch, SetWebViewStateAction(PageStatus.Failed))
    }
}
