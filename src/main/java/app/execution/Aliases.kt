package app.execution

/** The stores' state holder, as FeatureDefinitionFactory names it. */
typealias ExecutionScope = state.ExecutionScope
