package adapters

import android.content.Context
import app.cleaning.PageCleaner
import app.contour.DraftPageProcessor
import app.di5.Provider
import app.pages.CameraPermissionChecker
import app.pages.DraftPageProcessorHolder
import app.pages.DraftPageStorageHolder
import app.pages.DraftStorage
import app.pages.PageCleanerHolder
import page.draft.DraftPageFileStorage
import page.draft.DraftPageStorageProcessor

/**
 * The use case over what the provider gives: 0 the camera permission check (a context), 1 the
 * draft page filter, 2 moving drafts to the page storage, 3 deleting drafts, 4 saving a taken
 * picture as a draft.
 */
class ProviderAdapter(val provider: Provider, val kind: Int) : Provider {
    override fun get(): Any = when (kind) {
        0 -> CameraPermissionChecker(provider.get() as Context)
        1 -> DraftPageProcessorHolder(provider.get() as DraftPageProcessor)
        2 -> DraftPageStorageHolder(provider.get() as DraftPageStorageProcessor)
        3 -> PageCleanerHolder(provider.get() as PageCleaner)
        else -> DraftStorage(provider.get() as DraftPageFileStorage)
    }
}
