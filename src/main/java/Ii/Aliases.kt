@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Minified Koin scope registry in the first commit's compiled module registrations (app.di4.ConfigBlock).
package Ii

import org.koin.core.qualifier.Qualifier
import org.koin.core.registry.ScopeRegistry

object a_2 {
    /** The root scope's qualifier, under which view models are registered. */
    val e: Qualifier get() = ScopeRegistry.rootScopeQualifier
}
