package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bramedex.HealthCardViewModel
import app.camera.CameraPermissionViewModel
import app.di5.Provider
import app.normedor.EhicRecognizer2
import app.licenseplate.PlateDetector
import app.pages.CameraPermissionChecker
import cache.ResultHandleFactory
import detection.DetectionResult2
import licenseplate.LicensePlateViewModel
import lorlatro.LorlaTro
import mrzcamera.MrzCameraViewModel
import recognition.RecognitionResult
import generictext.GenericTextRecognizer
import torlarix.TorlaRixViewModel
import valsano.ValsaNoViewModel
import vin.VinScanner

/**
 * The SDK screens' view model providers: each kind builds its object of the module from what the
 * provider gives.
 */
class ModuleFactory(val module: Any, val provider: Provider, val kind: Int) : Provider {

    override fun get(): Any = when (kind) {
        // The check screen's result storage, out of the set of result storages.
        0 -> (provider.get() as Set<*>).first { (it as ResultHandleFactory).getResultClass() == RecognitionResult::class.java }!!
        2 -> HealthCardViewModel(provider.get() as EhicRecognizer2)
        3 -> LicensePlateViewModel(provider.get() as PlateDetector)
        // The medical certificate screen's result storage, out of the set of result storages.
        4 -> (provider.get() as Set<*>).first { (it as ResultHandleFactory).getResultClass() == DetectionResult2::class.java }!!
        5 -> CameraPermissionViewModel(provider.get() as CameraPermissionChecker)
        // The view model factory: each class is built by the provider the map holds for it.
        7 -> {
            val providers = provider.get() as Map<*, *>
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val viewModelProvider = providers[modelClass] as Provider?
                        ?: throw IllegalArgumentException("unknown model class $modelClass")
                    return viewModelProvider.get() as T
                }
            }
        }
        6 -> MrzCameraViewModel(provider.get() as LorlaTro)
        9 -> ValsaNoViewModel(provider.get() as GenericTextRecognizer)
        12 -> TorlaRixViewModel(provider.get() as VinScanner)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
