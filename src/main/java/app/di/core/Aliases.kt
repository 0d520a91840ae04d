package app.di.core

/** A Koin scope, as DefinitionFactory3 names it. */
typealias Scope2 = org.koin.core.scope.Scope
