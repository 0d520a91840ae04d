/*
 * Builds edited documents from editing actions and saves them through the import gateway. Image
 * edits pass their pages straight to the content gateway. Signature edits first rebuild pages from
 * the parent's stored files, stamping each page with the signature, and then take the same path.
 * Deletes go to the content gateway. No branch calls emit, so every branch emits no action and
 * does its work only as side effects.
 */
package app.importer

import android.content.Context
import app.dispatchers.AppDispatchers
import app.mvi.Epic
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.domain.document.shipping.DocumentImportGateway
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest

class EditedDocumentEffects(
    private val context: Context,
    private val editedDocumentGateway: EditedDocumentGateway,
    private val editedDocumentContentGateway: EditedDocumentContentGateway,
    private val dispatchers: AppDispatchers,
    private val importGateway: DocumentImportGateway
) : Epic<ViewState, Action> {
    override fun act(states: Flow<ViewState>, actions: Flow<Action>): Flow<Action> {
        // Each branch moves its gateway work onto the IO dispatcher with flowOn. Deletes use plain
        // transform, so a newer delete does not cancel an earlier one and each delete runs in
        // turn.
        return merge(
            actions.filterIsInstance<CreateEditedImageDocument>()
                .transformLatest<CreateEditedImageDocument, Action> { action ->
                    val document = editedDocumentContentGateway.execute(
                        createEditedDocument = action.createEditedDocument,
                        pages = action.pages
                    )

                    // Because this branch uses transformLatest, a newer image request cancels this
                    // one if it has not finished, so only the latest request is saved.
                    importGateway.saveDocument(document)
                }
                .flowOn(dispatchers.io),

            actions.filterIsInstance<CreateEditedSignatureDocument>()
                .transformLatest<CreateEditedSignatureDocument, Action> { action ->
                    val parent = action.parent
                    // Copies the parent's fields into metadata; the file lookup and the created
                    // document both read from it.
                    val metadata = EditedDocumentMetadata(
                        id = parent.component,
                        name = parent.title,
                        languages = parent.lang,
                        magicColorType = parent.magicColor,
                        signature = action.signature,
                        parentId = parent.id
                    )
                    val getFilesResponse = editedDocumentGateway.getFiles(
                        documentId = metadata.parentId,
                        fileName = metadata.fileName
                    )
                    //add a dummy file in case there are none
                    val files = getFilesResponse.files.ifEmpty {
                        // The placeholder has index 0 and no enhanced images, so the page list
                        // below has exactly one entry, and that entry still carries the signature.
                        listOf(
                            EditedFile(
                                enhanced = emptyList(),
                                raw = RawFile(
                                    id = generateId(),
                                    index = 0,
                                    localPath = "",
                                    location = ""
                                )
                            )
                        )
                    }

                    // Builds one page per file, indexed by position and tagged with the metadata
                    // id; with three files the pages get indices 0, 1 and 2, each with the same
                    // signature.
                    val editedDocument = EditedDocument(
                        editedDocumentId = metadata.id,
                        userId = metadata.parentId,
                        pages = files.mapIndexed { index, editedFile ->
                            editedFile.copy(signature = metadata.signature).toPage(
                                appContext = context,
                                index = index,
                                externalId = metadata.id
                            )
                        }
                    )

                    // The pages go in twice: inside the document and as the separate pages
                    // argument.
                    val document = editedDocumentContentGateway.execute(
                        createEditedDocument = CreateEditedDocument(
                            document = editedDocument,
                            id = metadata.id,
                            name = metadata.name,
                            parentId = metadata.parentId
                        ),
                        pages = editedDocument.pages
                    )

                    // A newer signature request that arrives before this point cancels the work,
                    // and the save is skipped.
                    importGateway.saveDocument(document)
                }
                .flowOn(dispatchers.io),

            actions.filterIsInstance<DeleteEditedSignatureDocument>()
                .transform<DeleteEditedSignatureDocument, Action> { action ->
                    editedDocumentContentGateway.delete(
                        editedDocumentId = action.editedDocumentId,
                        documentId = action.parent.id
                    )
                }
                .flowOn(dispatchers.io)
        )
    }
}
