package runner

/** The merged store reducers (1 preview, 2 put signature, 3 put text, 5 rating), as ModuleDefinitions names them. */
typealias LifecycleRunner3 = app.reducers.StateReducer
