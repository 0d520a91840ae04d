package org.koin.ksp.generated

import app.mvi.EpicMiddleware
import app.reducers.PageStatus
import app.reducers.WebViewState
import app.webview.WebViewScreenModel
import app.webview.processor.WebViewProcessor
import com.quarinix.feature.webview.api.WebViewScreenModule
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import state.ExecutionScope
import webview.viewmodel.WebViewViewModel
import welronor.NavigationMiddleware

/**
 * The Koin module the annotation processor makes for [WebViewScreenModule]: the view model, and in
 * its scope the page-state store (loading until the web view reports) and the screen model holding
 * the params.
 */
val WebViewScreenModule.module: Module
    get() = org.koin.dsl.module {
        viewModel { params -> WebViewViewModel(params.get(), get()) }
        scope<WebViewViewModel> {
            // Its one epic goes back on ProcessingFailedAction (the close button).
            scoped {
                val navigation = NavigationMiddleware(getSource<WebViewViewModel>()!!)
                WebViewProcessor(ExecutionScope(WebViewState(PageStatus.Loading)), listOf(EpicMiddleware(listOf(navigation))))
            }
            factory { params -> WebViewScreenModel(params.get()) }
        }
    }
