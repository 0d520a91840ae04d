/*
 * Sends an analytics event for a document to the backend as a multipart POST. The request carries
 * the document id, the event name and the full bytes of the document file, and the reply is
 * decoded as an ApiResponse with no payload.
 */
package com.quarinix.feature.documentstorage.internal.data.api

import android.content.Context
import android.net.Uri
import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders

internal class DocumentAnalyticApi(
    private val context: Context,
    private val client: HttpClient,
) {
    suspend fun uploadDocument(
        documentFileUri: Uri,
        documentId: String,
        event: String,
    ): ApiResponse<Unit> {
        // Fails with IllegalStateException if the resolver returns no stream. The stream is opened
        // before the request is built.
        val stream = context.contentResolver?.openInputStream(documentFileUri)
            ?: error("Cannot open document file")
        return client.post("api/analytics/document") {
            setBody(
                MultiPartFormDataContent(
                    formData {
                        append("DocumentId", documentId)
                        append("EventName", event)
                        // This is the file part: use reads the whole file into memory and then
                        // closes the stream, even if reading fails.
                        append(
                            "File",
                            stream.use { it.buffered().readBytes() },
                            Headers.build {
                                // The part is always labelled as a PDF named document.pdf,
                                // whatever the file at the URI holds.
                                append(HttpHeaders.ContentType, "application/pdf")
                                append(
                                    HttpHeaders.ContentDisposition,
                                    "filename=\"document.pdf\"",
                                )
                            },
                        )
                    },
                ),
            )
        }.body()
    }
}
