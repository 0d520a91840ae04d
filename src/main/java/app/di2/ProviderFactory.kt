package app.di2

import app.camera.listeners.FinderDocumentScannerViewModel
import app.di5.Provider
import app.pages.DraftPageProcessorHolder as FilterDraftDocumentPageUseCase
import app.pages.DraftPageStorageHolder as FinalizePagesUseCase
import app.pages.PageCleanerHolder as RemoveDraftPageUseCase
import app.pages.DraftStorage as SaveTakenPictureUseCase
import app.flow6.Constants as DispatchersProvider
import io.gallero.sdk.core.contourdetector.ContourDetector

/**
 * Builds one of three objects chosen by kind. Every get() resolves the providers again and
 * constructs a new instance.
 */
class ProviderFactory : Provider {
    // Selects which object get() builds.
    val kind: Int
    val firstProvider: Provider
    val secondProvider: Provider
    val thirdProvider: Provider
    val fourthProvider: Provider
    val fifthProvider: Provider
    val sixthProvider: Provider
    // A seventh provider for kind 0, the owning module otherwise.
    val extra: Any

    /**
     * extra is kept untyped and only cast to a provider when kind is 0.
     */
    constructor(
        extra: Any,
        firstProvider: Provider,
        secondProvider: Provider,
        thirdProvider: Provider,
        fourthProvider: Provider,
        fifthProvider: Provider,
        sixthProvider: Provider,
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

    override fun get(): Any =
        when (kind) {
            // WAITS: kind 0 is R8's merge of Firebase Performance's component constructor
            // (FirebasePerformance over FirebaseApp, RemoteConfigManager, SessionManager, ...):
            // Firebase Performance is not served here, and the app only uses its stand-in.
            0 -> throw AssertionError(kind)
            // Arguments are positional. A provider bound to the wrong slot fails its cast with
            // ClassCastException.
            // Kinds 1 (the document scanner's) and 2 (the finder document scanner's) build the
            // same view model, a CameraViewModel. extra is not read.
            1, 2 -> FinderDocumentScannerViewModel(
                firstProvider.get() as ContourDetector,
                secondProvider.get() as SaveTakenPictureUseCase,
                thirdProvider.get() as FilterDraftDocumentPageUseCase,
                fourthProvider.get() as RemoveDraftPageUseCase,
                fifthProvider.get() as FinalizePagesUseCase,
                sixthProvider.get() as DispatchersProvider,
            )
            // WAITS: kind 3 builds the export context's renderer (app.storage.DocumentStorage) over
            // the document and blob store strategies, page files, BitmapBinarizer, file IO processor
            // and composer cache; the renderer and BitmapBinarizer are in no file, and only the
            // component's document-task binding, which nothing reads, asks for it.
            else -> throw AssertionError(kind)
        }
}
