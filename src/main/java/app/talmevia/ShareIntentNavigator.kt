/*
 * Shares plain text, either inline or as a file, by building an ACTION_SEND intent, wrapping it in
 * a system chooser titled from a string resource, and starting it through the injected handler's
 * launcher. The handler also supplies the context and the provider authority. Each method returns
 * whatever tryStartActivity reports.
 */
package app.talmevia

import android.content.ClipData
import android.content.Intent
import androidx.core.content.FileProvider
import app.importfrom2.ImportFromIntentHandler
import com.quarinix.scanner.R
import com.quarinix.feature.textrecognizer.api.dependencies.SharingNavPort
import java.io.File

/**
 * Navigator for sharing text and files with other applications using Android intents.
 */
class ShareIntentNavigator(
    private val intentNavigation: ImportFromIntentHandler,
) : SharingNavPort {
    /**
     * Shares the given text with other applications.
     */
    override fun shareText(text: String, subject: String?): Boolean {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
            // The subject extra is added only when a subject is given.
            if (subject != null) {
                putExtra(Intent.EXTRA_SUBJECT, subject)
            }
        }
        val textIntent = Intent.createChooser(
            intent,
            intentNavigation.context.getString(R.string.activity_picker_title),
        )
        return intentNavigation.launcher.tryStartActivity(textIntent)
    }

    /**
     * Shares a text file with other applications.
     */
    override fun shareTextFile(file: File): Boolean {
        val context = intentNavigation.context
        // Turns the file into a content URI under the handler's provider authority; getUriForFile
        // throws IllegalArgumentException if the file lies outside the provider's configured
        // paths.
        val file = FileProvider.getUriForFile(
            context,
            intentNavigation.providerAuthority,
            file,
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            // Setting the URI as clip data, together with the grant flags, lets the grants reach
            // the app chosen through the chooser.
            clipData = ClipData.newRawUri(null, file)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            putExtra(Intent.EXTRA_STREAM, file)
            type = "text/plain"
        }
        val fileIntent = Intent.createChooser(
            intent,
            context.getString(R.string.activity_picker_title),
        )
        return intentNavigation.launcher.tryStartActivity(fileIntent)
    }
}
