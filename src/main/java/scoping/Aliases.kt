package scoping

/** A Koin scope, as the first commit's definition bodies (app.screens.ServiceDefinition) name it. */
typealias Scope = org.koin.core.scope.Scope
