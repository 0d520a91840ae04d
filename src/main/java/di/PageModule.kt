package di

import android.graphics.Bitmap
import app.zenlavel.Page
import app.zenlavel.PageFileStorage

/** The page the cropping screen edits, and its original image from the SDK's page files. */
class PageModule(val page: Page) {
    fun image(pageFileStorage: PageFileStorage): Bitmap =
        pageFileStorage.loadBitmap(page.pageId) ?: throw IllegalStateException("Page ${page.pageId} has no image")
}
