package com.quarinix.scanner.data.network

/**
 * The preferences DataStore's record access that [AccountRepository] takes, as the first commit's
 * definition bodies (DefinitionFactory kind 15) name it.
 */
typealias ScannerNetworkClient = datastore.DataStoreProvider
