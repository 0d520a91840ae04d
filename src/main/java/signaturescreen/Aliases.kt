package signaturescreen

/** The signature pad's save epic, as ViewModelFactoryProvider kind 1 names it. */
typealias SignatureViewModel = app.flow.events.SignatureMiddleware
