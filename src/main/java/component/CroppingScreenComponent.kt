package component

import androidx.lifecycle.ViewModelProvider
import app.pages.ContourDetectorHolder
import app.pages.PageProcessorHolder
import app.zenlavel.PageFileStorage
import di.PageModule
import editing.CroppingViewModel
import io.gallero.sap.SapManager
import io.gallero.sdk.core.contourdetector.ContourDetector
import javax.inject.Provider
import modules.CoreModule
import modules.ScreenModule

/**
 * The cropping screen's graph: its view model, built from the page (page module), the SDK core
 * component's licence, contour detector, page files and page processor, and the core module's dispatcher;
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
            CroppingViewModel(
                parent.sapManagerProvider.get() as SapManager,
                ContourDetectorHolder(contourDetector, parent.pageFileStorageProvider.get() as PageFileStorage),
                pageModule.page,
                PageProcessorHolder(parent.createPageProcessor()),
                coreModule.io(),
            )
        }
        c = Provider { screenModule.viewModelFactory(mapOf(CroppingViewModel::class.java to viewModel)) }
    }
}
