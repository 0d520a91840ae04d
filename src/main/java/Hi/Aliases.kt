// Minified Koin qualifier in the first commit's compiled module registrations (app.di4.ConfigBlock).
package Hi

/** A scope's qualifier made from its source class. */
typealias c_2 = org.koin.core.qualifier.TypeQualifier
