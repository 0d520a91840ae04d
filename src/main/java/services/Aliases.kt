package services

/** The app's resource provider, as app.screens.ServiceDefinition 14 names it. */
typealias ResourceProvider = app.resource.ResourceProvider
