package app.di.storage

import android.content.Context
import android.preference.PreferenceManager
import app.di5.Provider
import app.zenlavel.PageStorage
import dagger.internal.Preconditions.checkNotNullFromProvides
import image.export.BitmapFileStore
import io.gallero.sdk.util.FileUtils
import java.io.File
import page.storage.PageStorageSettings

/**
 * Provider that builds storage objects of the owner [FileIOModule], selected by [index].
 * @param index kind of object to build
 */
class StorageModuleProvider(
    private val module: FileIOModule,
    private val delegateProvider: Provider,
    private val index: Int
) : Provider {
    /**
     * Index 0 builds the draft page storage, 1 returns the delegate's BitmapFileStore, any other
     * value builds the page storage; the delegate must supply the type each branch casts to.
     */
    override fun get(): Any {

        when (index) {
            0 -> {
                val pageStorageSettings = delegateProvider.get() as PageStorageSettings
                val context = module.application

                val preferences = PreferenceManager.getDefaultSharedPreferences(context)

                // Only the presence of the key counts, not its value: present gives flag 0, absent
                // gives 1.
                return if (preferences.contains("CUSTOM_SDK_FILES_PATH")) {
                    PageStorage(sdkDirectory(context, 0, "draft_pages"), pageStorageSettings)
                } else {
                    PageStorage(sdkDirectory(context, 1, "draft_pages"), pageStorageSettings)
                }
            }
            1 -> {
                val fileIoProcessor = delegateProvider.get() as BitmapFileStore
                // Fails when the delegate yields null, before the store is handed out.
                checkNotNullFromProvides(fileIoProcessor)
                return fileIoProcessor
            }
            else -> {
                val pageStorageSettings = delegateProvider.get() as PageStorageSettings
                val context = module.application

                val preferences = PreferenceManager.getDefaultSharedPreferences(context)

                // Same key check as index 0, so both storages follow one preference.
                return if (preferences.contains("CUSTOM_SDK_FILES_PATH")) {
                    PageStorage(sdkDirectory(context, 0, "pages"), pageStorageSettings)
                } else {
                    PageStorage(sdkDirectory(context, 1, "pages"), pageStorageSettings)
                }
            }
        }
    }

    /**
     * As DocumentFiles resolves its folder: mode 0 under the CUSTOM_SDK_FILES_PATH preference,
     * any other mode under the app's "gallero-sdk" directory.
     */
    private fun sdkDirectory(context: Context, mode: Int, name: String): File =
        if (mode == 0) {
            val path = PreferenceManager.getDefaultSharedPreferences(context).getString("CUSTOM_SDK_FILES_PATH", "")
            FileUtils.getFilesDirOrShowError(path, name)
        } else {
            FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(context, "gallero-sdk").path, name)
        }
}
