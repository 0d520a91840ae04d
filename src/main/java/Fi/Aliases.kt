// Minified Koin names in the first commit's compiled module registrations (app.di4.ConfigBlock).
package Fi

/** The module a registration block fills. */
typealias a_2 = org.koin.core.module.Module
