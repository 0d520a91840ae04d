package app.di2

import app.camera.listeners.FinderDocumentScannerViewModel
import app.zenlavel.PageFileStorage
import app.pages.FilterDraftDocumentPageUseCase
import app.pages.FinalizePagesUseCase
import app.pages.RemoveDraftPageUseCase
import app.pages.SaveTakenPictureUseCase
import app.provider.BitmapBinarizer
import app.storage.BlobStoreStrategy
import app.storage.ComposerCache
import app.storage.DocumentStorage
import app.storage.DocumentStoreStrategy
import app.storage.FileIOProcessor
import app.util2.DispatchersProvider
import com.google.firebase.perf.config.RemoteConfigManager
import com.google.firebase.perf.session.SessionManager
import io.gallero.sdk.core.contourdetector.ContourDetector

/**
 * Builds one of three objects chosen by kind. Every get() resolves the providers again and
 * constructs a new instance.
 */
class ProviderFactory : id.c_2 {
    // Selects which object get() builds.
    val kind: Int
    val firstProvider: jg.a_2
    val secondProvider: jg.a_2
    val thirdProvider: jg.a_2
    val fourthProvider: jg.a_2
    val fifthProvider: jg.a_2
    val sixthProvider: jg.a_2
    // A seventh provider for kind 0, the owning module otherwise.
    val extra: Any

    /**
     * fourthProvider and sixthProvider are id.c_2 but are stored as jg.a_2 fields. extra is kept
     * untyped and only cast to a provider when kind is 0.
     */
    constructor(
        extra: Any,
        firstProvider: jg.a_2,
        secondProvider: jg.a_2,
        thirdProvider: jg.a_2,
        fourthProvider: id.c_2,
        fifthProvider: jg.a_2,
        sixthProvider: id.c_2,
        kind: Int,
    ) {
        this.kind = kind
        this.extra = extra
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
        this.thirdProvider = thirdProvider
        this.fourthProvider = fourthProvider
        this.fifthProvider = fifthProvider
        this.sixthProvider = sixthProvider
    }

    /**
     * Always kind 0. Here extra is the seventh provider.
     */
    constructor(
        firstProvider: F8.a_2,
        secondProvider: F8.a_2,
        thirdProvider: F8.a_2,
        fourthProvider: F8.a_2,
        fifthProvider: F8.a_2,
        sixthProvider: F8.a_2,
        extra: F8.a_2,
    ) {
        kind = 0
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
        this.thirdProvider = thirdProvider
        this.fourthProvider = fourthProvider
        this.fifthProvider = fifthProvider
        this.sixthProvider = sixthProvider
        this.extra = extra
    }

    override fun get() =
        when (kind) {
            // Arguments are positional. A provider bound to the wrong slot fails its cast with
            // ClassCastException.
            0 -> C8.c_2(
                firstProvider.get() as N7.h_2,
                secondProvider.get() as u8.b_2,
                thirdProvider.get() as v8.d_2,
                fourthProvider.get() as u8.b_2,
                fifthProvider.get() as RemoteConfigManager,
                sixthProvider.get() as E8.a_2,
                (extra as jg.a_2).get() as SessionManager,
            )
            // Kinds 1 and 2 build the same view model. extra is not read.
            1, 2 -> FinderDocumentScannerViewModel(
                firstProvider.get() as ContourDetector,
                secondProvider.get() as SaveTakenPictureUseCase,
                thirdProvider.get() as FilterDraftDocumentPageUseCase,
                fourthProvider.get() as RemoveDraftPageUseCase,
                fifthProvider.get() as FinalizePagesUseCase,
                sixthProvider.get() as DispatchersProvider,
            )
            else -> {
                // The dependencies are still resolved, although the storage is built without them.
                firstProvider.get() as DocumentStoreStrategy
                secondProvider.get() as BlobStoreStrategy
                thirdProvider.get() as PageFileStorage
                fourthProvider.get() as BitmapBinarizer
                fifthProvider.get() as FileIOProcessor
                sixthProvider.get() as ComposerCache
                // Reached for every kind other than 0, 1 and 2. The casts above still run, so a
                // provider of the wrong type throws even here.
                DocumentStorage()
            }
        }
}
