/*
 * Clears the edited document's changes through the scanner actor's gateway and emits nothing.
 */
package scanner

internal class ClearChangesFlow(
    private val actor: ScannerActor,
) {

    suspend operator fun invoke() {
        actor.editedDocumentGateway.clearChanges()
    }

}
