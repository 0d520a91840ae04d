/*
 * Action that delivers web view screen parameters to the MVI reducers.
 */
package app.reducers

import app.mvi.Action
import com.quarinix.feature.webview.api.WebViewScreenParams

data class InitAction(val params: WebViewScreenParams) : Action
