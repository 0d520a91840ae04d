/*
 * Supplies the global Koin container on demand, so it can serve as a lazy initializer.
 */
package app.scanner.viewmodel

import org.koin.core.Koin as ShareableProvider
import org.koin.core.context.GlobalContext

object KoinScannerProvider : () -> ShareableProvider {
    override fun invoke(): ShareableProvider {
        return GlobalContext.get()
    }
}
