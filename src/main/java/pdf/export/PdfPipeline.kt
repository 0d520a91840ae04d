/*
 * Holds a BitmapFileStore and a mutable PdfRenderer reference, which stays null until some caller
 * assigns it.
 */
package pdf.export

import app.zenlavel.PageFileStorage
import app.storage.SdkContextHolder
import image.export.BitmapFileStore
import io.gallero.pdf.PdfRenderer

class PdfPipeline(
    documentStoreStrategy: SdkContextHolder,
    pageFileStorage: PageFileStorage,
    val fileIOProcessor: BitmapFileStore,
) {

    var pdfRenderer: PdfRenderer? = null

}
