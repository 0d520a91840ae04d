package factory

import app.di5.Provider
import app.genericdocument.fieldlist.FieldListController
import app.genericdocument.ui.GenericDocumentCameraViewModel
import app.genericdocument.ui.ScanningSession
import app.tallavan.DocumentDetector
import cache.ResultHandleFactory

/** The generic document screen's view models over its scanning session: kind 0 the camera's, 1 the field list's. */
class ViewModelProviderFactory(val module: Any, val session: Provider, val provider: Provider, val kind: Int) : Provider {
    override fun get(): Any = when (kind) {
        0 -> GenericDocumentCameraViewModel(session.get() as ScanningSession, provider.get() as DocumentDetector)
        1 -> FieldListController(session.get() as ScanningSession, provider.get() as ResultHandleFactory)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
