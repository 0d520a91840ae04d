package store

/** The stores' state holder, as ModuleDefinitions names it. */
typealias ExecutionScope = state.ExecutionScope
