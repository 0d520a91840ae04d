/*
 * Builds one of four document and export objects chosen by index, taking its two inputs from the
 * delegate providers handed in; each branch casts the delegates' results to the types it needs, so
 * a delegate of the wrong type fails with ClassCastException at get() time, not at construction.
 */
package app.di.storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.di5.Provider
import app.di5.Provider as InstanceProvider
import app.di.storage.ScannerSettingsHolder as AppModule
import app.zenlavel.PageFileStorage
import app.storage.SdkContextHolder
import pdf.export.PdfExportContext
import pdf.export.PdfPipeline
import pdf.export.SimplePdfComposer
import alrevia.BinaryFiles

class DocumentComponentProvider(
    private val module: AppModule,
    private val contextProvider: InstanceProvider,
    private val prefsProvider: InstanceProvider,
    private val index: Int
) : Provider {

    override fun get(): Any = when (index) {
        0 -> {
            val simpleComposer = contextProvider.get() as PdfPipeline
            val jpegComposer = prefsProvider.get() as PdfExportContext

            SimplePdfComposer()
        }
        1 -> {
            val context = contextProvider.get() as Context
            val prefs = prefsProvider.get() as SharedPreferences

            SdkContextHolder(context, prefs)
        }
        // In StorageComponent the delegates are the unwrapped SdkContextHolder provider (index 1
        // here) and the page file storage, so each export context gets a freshly built
        // SdkContextHolder.
        2 -> {
            val documentStoreStrategy = contextProvider.get() as SdkContextHolder
            val pageFileStorage = prefsProvider.get() as PageFileStorage

            PdfExportContext(documentStoreStrategy, pageFileStorage)
        }
        else -> {
            val application = contextProvider.get() as Application
            val app = prefsProvider.get() as SharedPreferences
            BinaryFiles(application, app)
        }
    }
}
