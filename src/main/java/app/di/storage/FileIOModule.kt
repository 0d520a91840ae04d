package app.di.storage

import android.app.Application
import image.export.BitmapFileStore
import image.export.FileIOProcessorImpl

/**
 * The SDK's file IO module. Its encrypted branch (an EncryptedFileIOProcessor chosen by a shared
 * FileIOOptions flag) is left out: no file holds either class and nothing turns encryption on, so
 * the plain processor is the one built.
 */
class FileIOModule(val application: Application) {

    fun createFileIOProcessor(): BitmapFileStore = FileIOProcessorImpl(application)
}
