package app.di.parameter

/** Koin's definition parameters, as DefinitionFactory3 names them. */
typealias ParametersHolder = org.koin.core.parameter.ParametersHolder
