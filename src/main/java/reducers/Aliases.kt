package reducers

/** The web view's store, as ViewModelFactoryProvider kind 13 names it. */
typealias ReducerStore = app.webview.processor.WebViewProcessor
