package client

/** The web API client, as ModuleDefinitions names it. */
typealias ApiClient = io.ktor.client.HttpClient
