package app.sharingstate

/** The share sheet's state and store, as DefinitionFactory3 names them. */
typealias QuabeTorState = app.sharing.SharingState
typealias QuabeTorStore = viewmodel.DocumentSharingStore
