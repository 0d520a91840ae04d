/*
 * Bundles input URIs, an encryption flag, and an optional PDF config and output file.
 */
package pdf.export

import io.gallero.pdf.model.PdfConfig
import java.io.File

data class UrisInput(
    val uris: List<*>,
    val inputEncrypted: Boolean,
    val pdfConfig: PdfConfig?,
    val outputFile: File?,
)
