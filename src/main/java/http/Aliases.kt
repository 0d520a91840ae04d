package http

/** The app's preferences DataStore, as app.di4.DefinitionFactory2 names it (network.HttpClientFactory). */
typealias HttpClientFactory = network.HttpClientFactory
