package com.quarinix.domain.document.page

import android.graphics.Bitmap
import android.net.Uri

/**
 * Every call suspends, so it must run inside a coroutine. Each answers null for a page it cannot
 * find or load.
 */
interface PageGateway {
    suspend fun getImage(id: String, filtered: Boolean, preview: Boolean): Bitmap?
    suspend fun getImageUri(id: String, filtered: Boolean, preview: Boolean): Uri?
    suspend fun getFilteredPageRatio(id: String): Float?
    suspend fun getPage(id: String): Page?
}
