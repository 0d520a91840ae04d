package composite

import app.brariren.ui.ScannerViewModel
import app.detection.MedicalCertRecognizer
import app.di5.Provider
import app.flow6.Constants
import cache.ResultHandleFactory

/**
 * The SDK screens' view model providers over three dependencies. Kind 3: the medical certificate
 * screen's view model over its recognizer, dispatchers and result storage.
 */
class CompositeFactory(
    val module: Any,
    val first: Provider,
    val second: Provider,
    val third: Provider,
    val kind: Int,
) : Provider {
    override fun get(): Any = when (kind) {
        3 -> ScannerViewModel(first.get() as MedicalCertRecognizer, second.get() as Constants, third.get() as ResultHandleFactory)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
