/*
 * Builds the VIN scanner screen's dependencies from the SDK component given to the Builder, anew
 * on each inject call. Two view model providers go into a map keyed by view model class, and
 * ModuleFactory kind 7 turns that map into the ViewModelProvider.Factory the activity receives.
 * sdkComponent must be called before build, and inject needs the built component.
 */
package di

import adapters.ProviderAdapter
import androidx.lifecycle.ViewModelProvider
import app.camera.CameraPermissionViewModel
import app.di5.ScopedProvider
import app.provider2.RecognizerProvider
import app.provider2.ScannerModule as SdkComponent
import factories.ModuleFactory
import factorymodule.ViewModelFactoryModule
import injectmap.MapProviderBuilder
import io.gallero.sdk.ui.view.vin.TorlaRixActivity
import io.sentry.hints.i_2
import scanmodule.ScanViewModelModule
import torlarix.TorlaRixViewModel

/**
 * The VIN scanner screen's component over the SDK component: inject gives the screen its view
 * model factory (the VIN scanner view model over the SDK's VIN scanner, and the camera permission
 * view model) and its camera settings.
 */
class DaggerTorlaRixComponent private constructor(private val sdkComponent: SdkComponent) {

    fun inject(activity: TorlaRixActivity) {
        val scannerViewModelProvider =
            ScopedProvider.wrap(ModuleFactory(ScanViewModelModule(25), RecognizerProvider(sdkComponent, 12), 12))
        val permissionViewModelProvider =
            ScopedProvider.wrap(ModuleFactory(i_2(25), ProviderAdapter(RecognizerProvider(sdkComponent, 1), 0), 5))
        val builder = MapProviderBuilder(2)
        builder.put(TorlaRixViewModel::class.java, scannerViewModelProvider)
        builder.put(CameraPermissionViewModel::class.java, permissionViewModelProvider)
        // Kind 7's factory looks up each requested class in this map, so only the two classes
        // above can be created; any other class throws IllegalArgumentException.
        val factoryProvider = ScopedProvider.wrap(ModuleFactory(ViewModelFactoryModule(25), builder.build(), 7))
        activity.cameraUiSettings = sdkComponent.createConfig()
        activity.viewModelFactory = (factoryProvider as ScopedProvider).get() as ViewModelProvider.Factory
    }

    class Builder {
        private var sdkComponent: SdkComponent? = null

        fun sdkComponent(sdkComponent: SdkComponent): Builder = apply { this.sdkComponent = sdkComponent }

        /**
         * Without an earlier sdkComponent call, checkNotNull throws IllegalStateException with
         * this message.
         */
        fun build(): DaggerTorlaRixComponent =
            DaggerTorlaRixComponent(checkNotNull(sdkComponent) { "SdkComponent must be set" })
    }

    companion object {
        /**
         * Lets Java callers write DaggerTorlaRixComponent.builder() without the Companion
         * qualifier.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
