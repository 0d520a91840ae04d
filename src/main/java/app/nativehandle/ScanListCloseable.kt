package app.nativehandle

import androidx.lifecycle.ViewModel
import org.koin.core.Koin

/**
 * Closes the Koin scope a view model made under its own id (viewModel.toString()) when the view
 * model is cleared; nothing to close if the container was never resolved. [kind] names the view
 * model type, as the scope's qualifier does.
 */
class ScanListCloseable(
    private val koin: Lazy<Koin>,
    private val viewModel: ViewModel,
    private val kind: Int,
) : AutoCloseable {
    override fun close() {
        if (koin.isInitialized()) koin.value.getScopeOrNull(viewModel.toString())?.close()
    }
}
