package io.gallero.sdk.ui.view.generictext

import adapters.ProviderAdapter
import androidx.lifecycle.ViewModelProvider
import app.camera.CameraPermissionViewModel
import app.di5.ScopedProvider
import app.provider2.RecognizerProvider
import app.provider2.ScannerModule as SdkComponent
import factories.ModuleFactory
import factorymodule.ViewModelFactoryModule
import injectmap.MapProviderBuilder
import io.sentry.hints.i_2
import scanmodule.ScanViewModelModule
import valsano.ValsaNoViewModel

/**
 * The text line scanner screen's component over the SDK component: inject gives the screen its
 * view model factory (the text line scanner view model over the SDK's text line recognizer, and
 * the camera permission view model) and its camera settings.
 */
class DaggerValsaNoComponent private constructor(private val sdkComponent: SdkComponent) {

    fun inject(activity: ValsaNoActivity) {
        val scannerViewModelProvider =
            ScopedProvider.wrap(ModuleFactory(ScanViewModelModule(25), RecognizerProvider(sdkComponent, 9), 9))
        val permissionViewModelProvider =
            ScopedProvider.wrap(ModuleFactory(i_2(25), ProviderAdapter(RecognizerProvider(sdkComponent, 1), 0), 5))
        val builder = MapProviderBuilder(2)
        builder.put(ValsaNoViewModel::class.java, scannerViewModelProvider)
        builder.put(CameraPermissionViewModel::class.java, permissionViewModelProvider)
        val factoryProvider = ScopedProvider.wrap(ModuleFactory(ViewModelFactoryModule(25), builder.build(), 7))
        activity.cameraUiSettings = sdkComponent.createConfig()
        activity.viewModelFactory = (factoryProvider as ScopedProvider).get() as ViewModelProvider.Factory
    }

    class Builder {
        private var sdkComponent: SdkComponent? = null

        fun sdkComponent(sdkComponent: SdkComponent): Builder = apply { this.sdkComponent = sdkComponent }

        fun build(): DaggerValsaNoComponent =
            DaggerValsaNoComponent(checkNotNull(sdkComponent) { "SdkComponent must be set" })
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
