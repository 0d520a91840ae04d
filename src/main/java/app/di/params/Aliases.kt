package app.di.params

typealias ParametersHolder = org.koin.core.parameter.ParametersHolder
