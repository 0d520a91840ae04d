package app.util2

import android.net.Uri
import androidx.core.net.toFile
import java.io.File

/**
 * The file behind a file:// uri (the scanner keeps its pages and PDFs as local files).
 */
fun Uri.toLocalFile(): File = toFile()
