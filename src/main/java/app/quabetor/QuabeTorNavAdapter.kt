/*
 * Turns the export feature's navigation requests into Android actions: a paywall route tagged as
 * an export purchase, and share sheets for scanned JPEG pages or a single PDF. Each share turns
 * the given URIs into local files and wraps them in content URIs from the handler's FileProvider
 * authority, named after the document. It then launches a chooser through the handler's launcher
 * and returns whether that started. An empty list or a null URI returns false without launching
 * anything.
 */
package app.quabetor

import app.events.Event
import app.importfrom2.ImportFromIntentHandler
import app.importfrom2.SecureStorage as IntentLauncher
import app.util2.toLocalFile
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.feature.quabetor.api.dependencies.QuabeTorNavPort
import com.quarinix.feature.paywall.api.PaywallRegistry
import com.quarinix.feature.paywall.api.PaywallScreenParams
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider

class QuabeTorNavAdapter(val intentNavigation: ImportFromIntentHandler) : QuabeTorNavPort {
    override fun paywallRoute(): Event = PaywallRegistry.route(
        PaywallScreenParams(
            "document_sharing_paywall",
            PurchaseSource.Export
        )
    )

    override fun shareImagesIntent(uris: List<Uri>, docName: String): Boolean {
        if (uris.isEmpty()) {
            return false
        }

        val context = intentNavigation.context
        val files = uris.mapIndexed { index, uri ->
            val scannedFile = uri.toLocalFile()
            // With several pages each name gets a 1-based index, so three URIs for "Scan" give
            // "Scan (1).jpg" through "Scan (3).jpg"; a single page is just "Scan.jpg".
            val fileName = if (uris.size > 1) "$docName (${index + 1}).jpg" else "$docName.jpg"
            
            FileProvider.getUriForFile(
                context,
                intentNavigation.providerAuthority,
                scannedFile,
                fileName
            )
        }

        val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            // The grant flags travel with the intent so the receiving app may open the content
            // URIs.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files))
            type = "image/*"
        }

        val chooser = Intent.createChooser(shareIntent, context.getString(2131886157))
        return (intentNavigation.launcher as IntentLauncher).tryStartActivity(chooser)
    }

    override fun sharePdfIntent(uri: Uri?, docName: String): Boolean {
        uri ?: return false
        val file = uri.toLocalFile()
        val fileName = "$docName.pdf"

        val context = intentNavigation.context
        val fileUri = FileProvider.getUriForFile(
            context,
            intentNavigation.providerAuthority,
            file,
            fileName
        )

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            // The URI is set as ClipData as well as EXTRA_STREAM, because Android applies the
            // intent's grant flags to the URIs in its ClipData.
            clipData = ClipData.newRawUri(null, fileUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            putExtra(Intent.EXTRA_STREAM, fileUri)
            type = "application/pdf"
        }

        val chooser = Intent.createChooser(shareIntent, context.getString(2131886157))
        return (intentNavigation.launcher as IntentLauncher).tryStartActivity(chooser)
    }
}
