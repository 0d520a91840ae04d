package factory

import app.di5.Provider
import app.genericdocument.ui.ScanningSession
import app.tallavan.DocumentDetector
import cache.ResultHandleFactory
import io.gallero.genericdocument.entity.GenericDocument

/**
 * The generic document screen's module bindings: kind 0 the recognizer, 1 the result storage of
 * generic documents out of the set of result storages, 2 the scanning session over the recognizer.
 */
class ModuleProviderFactory(val module: Any, val provider: Provider, val kind: Int) : Provider {
    override fun get(): Any = when (kind) {
        0 -> provider.get() as DocumentDetector
        1 -> (provider.get() as Set<*>).first { (it as ResultHandleFactory).getResultClass() == GenericDocument::class.java }!!
        2 -> ScanningSession(provider.get() as DocumentDetector)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
