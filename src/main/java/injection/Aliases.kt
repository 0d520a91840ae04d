package injection

/** The Koin scope a definition body resolves from, as app.di4.DefinitionFactory2 names it. */
typealias Scope2 = org.koin.core.scope.Scope
