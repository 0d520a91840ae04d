package app.di.storage

import android.preference.PreferenceManager
import app.di5.Provider
import app.drafts.DraftPageStorage
import app.zenlavel.PageDetectionHelper
import app.support.ImageBinarizerHelper
import image.export.BitmapFileStore
import inject.InstanceProvider
import page.storage.PageStorageSettings

/**
 * Provider that builds storage objects of the owner [FileIOModule], selected by [index].
 * @param index kind of object to build
 */
class StorageModuleProvider(
    private val module: FileIOModule,
    private val delegateProvider: InstanceProvider<*>,
    private val index: Int
) : Provider<Any> {
    /**
     * Index 0 builds DraftPageStorage, 1 returns the delegate's BitmapFileStore, any other value
     * builds PageDetectionHelper; the delegate must supply the type each branch casts to.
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
                    DraftPageStorage(context, pageStorageSettings, 0)
                } else {
                    DraftPageStorage(context, pageStorageSettings, 1)
                }
            }
            1 -> {
                val fileIoProcessor = delegateProvider.get() as BitmapFileStore
                // Fails when the delegate yields null, before the store is handed out.
                ImageBinarizerHelper.requireNonNull(fileIoProcessor)
                return fileIoProcessor
            }
            else -> {
                val pageStorageSettings = delegateProvider.get() as PageStorageSettings
                val context = module.application

                val preferences = PreferenceManager.getDefaultSharedPreferences(context)

                // Same key check as index 0, so both storages follow one preference.
                return if (preferences.contains("CUSTOM_SDK_FILES_PATH")) {
                    PageDetectionHelper(context, pageStorageSettings, 0)
                } else {
                    PageDetectionHelper(context, pageStorageSettings, 1)
                }
            }
        }
    }
}
