/*
 * Imports pages into the edited document, either from a list of photo URIs or from one PDF. It
 * runs a storage reader through generalLocalCall on the given dispatchers. The readers,
 * JpgPagesStorage and PdfImportStorage, receive this gateway, and PdfImportStorage reaches its
 * context, extractor, content resolver, page repository and database through the internal fields.
 * Both paths return the number of pages imported and pass the result through reportError.
 */
package app.document.export

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.document.editing.EditedDocumentContentGatewayImpl
import app.flow6.Constants
import com.quarinix.domain.document.shipping.DocumentImportGateway
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.multiplatform.common.storage.api.call.generalLocalCall
import com.quarinix.multiplatform.common.storage.api.entity.CallException
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.multiplatform.common.storage.api.entity.LocalCallError
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrNull
import com.quarinix.multiplatform.common.storage.api.entity.reportError
import io.gallero.sdk.pdf.PdfImagesExtractor

class DocumentImportGatewayImpl(
    internal val context: Context,
    internal val pdfExtractor: PdfImagesExtractor,
    internal val contentResolver: ContentResolver,
    internal val editedDocumentContentRepo: EditedDocumentContentGatewayImpl,
    internal val documentDatabase: DocumentDatabase,
    private val dispatchers: Constants,
) : DocumentImportGateway {

    override suspend fun prepareJpgPages(list: List<Uri>): GeneralStorageResult<Int> {
        // The cast narrows the call's result to an Int payload, which the page count check below
        // relies on.
        @Suppress("UNCHECKED_CAST")
        val result =
            generalLocalCall(Unit, dispatchers, JpgPagesStorage(list, this)) as GeneralStorageResult<Int>

        val payloadOrNull = result.getPayloadOrNull()
        // A partial import becomes an error that still carries the count. For 5 photos with 3
        // imported, the result is Error(3) with the message "Imported 3 of 5 photos". A null
        // payload or a full count keeps the original result.
        val resultWithPageImportFailure = if (payloadOrNull != null
            && payloadOrNull < list.size
        ) {
            GeneralStorageResult.Error(
                payloadOrNull,
                listOf(CallException(LocalCallError("Imported $payloadOrNull of ${list.size} photos"))),
            )
        } else {
            result
        }.reportError()

        return resultWithPageImportFailure
    }

    override suspend fun preparePdfDocument(uri: Uri): GeneralStorageResult<Int> {
        return generalLocalCall(Unit, dispatchers, PdfImportStorage(this, uri))
            .reportError()
    }

}
