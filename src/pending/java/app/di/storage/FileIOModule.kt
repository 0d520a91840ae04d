package app.di.storage

import android.app.Application
import io.gallero.sdk.exceptions.crypto.EncryptionInitException
import io.gallero.sdk.persistence.fileio.EncryptedFileIOProcessor
import image.export.BitmapFileStore
import image.export.FileIOProcessorImpl
import app.fileio.FileIOOptions

class FileIOModule(private val application: Application) {
    companion object {
        /**
         * Shared by every FileIOModule and starts unencrypted, so FileIOProcessorImpl is built
         * unless encrypted is set first.
         */
        val fileIOOptions: FileIOOptions = FileIOOptions().also { it.encrypted = false }
    }

    fun createFileIOProcessor(): BitmapFileStore {
        val isEncrypted = fileIOOptions.isEncrypted()
        val app = application
        return when (isEncrypted) {
            true -> try {
                EncryptedFileIOProcessor(app)
            } catch (e: NoClassDefFoundError) {
                throw EncryptionInitException()
            }
            false -> FileIOProcessorImpl(app)
        }
    }
}
