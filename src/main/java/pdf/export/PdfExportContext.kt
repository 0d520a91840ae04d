/*
 * Exposes a logger fetched from LoggerProvider once, when each instance is constructed.
 */
package pdf.export

import app.zenlavel.PageFileStorage
import app.storage.SdkContextHolder
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

class PdfExportContext(
    documentStoreStrategy: SdkContextHolder,
    pageFileStorage: PageFileStorage,
) {

    val logger: Logger = LoggerProvider.getLogger()
}
