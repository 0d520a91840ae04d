package scope

/** A Koin scope, as ModuleDefinitions names it. */
typealias Scope2 = org.koin.core.scope.Scope
