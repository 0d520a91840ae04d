package app.importscreen

import app.importing.ImportFromState

/**
 * Maps the import-from store's state to what its screen shows: the processing dialog while a file
 * is imported, the error sheet once an import failed.
 */
class ImportFromRepository {
    fun map(state: ImportFromState) = ImportFromScreenState(state.isInProgress, state.isError)
}
