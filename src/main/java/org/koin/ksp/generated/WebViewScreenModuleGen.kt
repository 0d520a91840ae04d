package org.koin.ksp.generated

import app.di4.ConfigBlock
import com.quarinix.feature.webview.api.WebViewScreenModule
import org.koin.core.module.Module

/**
 * The Koin module the annotation processor makes for [WebViewScreenModule]: the first commit's
 * registrations (ConfigBlock 7): the view model, and in its scope the page-state store (loading
 * until the web view reports) with its close epic, and the screen model holding the params.
 */
val WebViewScreenModule.module: Module
    get() = org.koin.dsl.module { ConfigBlock(7)(this) }
