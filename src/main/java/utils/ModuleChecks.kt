package utils

import app.util2.throwIfNotMet
import dependency.Dependency

/** The SDK's module check as app.screens.ServiceDefinition 25 calls it. */
object ModuleChecks {
    /** Throws the module's dependency exception where the module is not carried. */
    fun requireModule(dependency: Dependency) = throwIfNotMet(dependency)
}
