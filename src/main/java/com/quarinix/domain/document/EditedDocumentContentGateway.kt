/*
 * Adds editing to the content gateway: setting the parent and name, adding pages from camera
 * bytes, a bitmap or a Uri, deleting pages, and per-page crop, rotate, filter and format changes.
 * Each per-page edit takes the page id and returns a nullable Page, so callers must handle null.
 */
package com.quarinix.domain.document

import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import com.quarinix.domain.document.page.Page
import com.quarinix.domain.document.page.PageFilter
import com.quarinix.domain.document.page.PageFormat
import editor.model.PageObjectLayout
import kotlinx.coroutines.flow.Flow

/**
 * Implementations remain DocumentContentGateway instances, so an edited document can be passed
 * wherever the read-only gateway is expected.
 */
interface EditedDocumentContentGateway : DocumentContentGateway {

    // ---------- Overrides ----------

    override suspend fun getParentId(): String?
    override suspend fun getName(): String?
    override suspend fun getPages(): List<String>

    override fun observePages(): Flow<List<Page>>

    /**
     * Rename document.
     *
     * @param name - new document name.
     */
    override suspend fun setName(name: String)

    // ---------- Document ----------

    /**
     * Set parentId of the document.
     *
     * @param parentId - new parent id.
     */
    suspend fun setParentId(parentId: String?)

    /**
     * Init document name after from source.
     *
     * @param source - document source.
     */
    suspend fun initName(source: DocumentSource?)

    /**
     * Takes the name directly, whereas initName derives it from a DocumentSource that may be null.
     */
    suspend fun setImportedName(name: String)

    suspend fun deletePage(pageId: String)

    // ---------- Pages ----------

    suspend fun shootPage(
        image: ByteArray,
        crop: Boolean = true,
        orientationDegree: Int,
    ): String

    suspend fun addPage(image: Bitmap): String
    /**
     * Unlike the Bitmap overload, this returns a nullable id, so callers must handle null.
     */
    suspend fun addPage(image: Uri): String?

    suspend fun crop(
        id: String,
        polygon: List<PointF>,
    ): Page?

    suspend fun rotate(
        id: String,
        timesClockwise: Int,
    ): Page?

    suspend fun applyFilter(
        id: String,
        filter: PageFilter,
    ): Page?

    suspend fun setFormat(
        id: String,
        format: PageFormat,
        pageLayout: PageObjectLayout?,
    ): Page?
}
