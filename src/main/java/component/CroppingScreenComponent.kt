package component

import android.graphics.Bitmap
import androidx.lifecycle.ViewModelProvider
import app.zenlavel.PageDetectionProcessor
import app.zenlavel.PageFileStorage
import app.zenlavel.PageStorage
import di.PageModule
import editing.CroppingViewModel
import image.export.BitmapFileStore
import io.gallero.sap.SapManager
import io.gallero.sdk.core.contourdetector.ContourDetector
import javax.inject.Provider
import modules.CoreModule
import modules.ScreenModule
import page.storage.PageStorageSettings

/**
 * The cropping screen's graph: its view model, built from the page (page module), the SDK core
 * component's licence, contour detector and page storage, and the core module's dispatcher;
 * [c] hands out the screen module's view model factory.
 */
class CroppingScreenComponent(
    coreModule: CoreModule,
    pageModule: PageModule,
    screenModule: ScreenModule,
    sdkComponent: CroppingComponent,
) {
    @JvmField
    val c: Provider<ViewModelProvider.Factory>

    init {
        val parent = sdkComponent.parent
        val viewModel = Provider {
            val contourDetector = parent.contourDetectorProvider.get() as ContourDetector
            val pageStorage = parent.pageStorageProvider.get() as PageStorage
            val image: Bitmap = pageModule.image(parent.pageFileStorageProvider.get() as PageFileStorage)
            CroppingViewModel(
                parent.sapManagerProvider.get() as SapManager,
                contourDetector,
                image,
                pageModule.page,
                pageStorage,
                PageDetectionProcessor(
                    contourDetector, pageStorage, parent.pageStorageSettingsProvider.get() as PageStorageSettings,
                    parent.fileIOProcessorProvider.get() as BitmapFileStore,
                ),
                coreModule.io(),
            )
        }
        c = Provider { screenModule.viewModelFactory(mapOf(CroppingViewModel::class.java to viewModel)) }
    }
}
