package app.reducers

/** The web view's store, as the first commit's definition bodies (ConfigBlock 7) name it. */
typealias WebViewReducer = app.webview.processor.WebViewProcessor
