package app.di1

/** A Koin scope, as FeatureDefinitionFactory names it. */
typealias Scope2 = org.koin.core.scope.Scope
