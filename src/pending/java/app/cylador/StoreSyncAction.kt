/*
 * Invoking this suspend action calls sync on the SheetState it was built with.
 */
package app.cylador

import app.ui2.SheetState

class StoreSyncAction(private val store: SheetState) {
    suspend operator fun invoke(){
        store.sync()
    }
}
