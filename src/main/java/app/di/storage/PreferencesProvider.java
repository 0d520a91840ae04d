/*
 * Provider that builds a file or storage object from a FileIOModule, picked by a type fixed at
 * construction. Types 0 and 1 draw on the module. Any other value returns a new
 * PageStorageSettings.
 */
package app.di.storage;

import app.di5.Provider;

import app.storage.DocumentFiles;

import dagger.internal.Preconditions;

import image.export.BitmapFileStore;

import page.storage.PageStorageSettings;

import android.app.Application;
import android.preference.PreferenceManager;

public final class PreferencesProvider implements Provider {
    public final FileIOModule component;
    public final int type;

    public PreferencesProvider(FileIOModule fileIOModule, int type) {
        this.type = type;
        this.component = fileIOModule;
    }

    @Override // app.di5.Provider
    public final Object get() {
        FileIOModule fileIOModule = this.component;
        switch (this.type) {
            case 0:
                Application application = fileIOModule.getApplication();
                // Only the presence of the CUSTOM_SDK_FILES_PATH key in the default shared
                // preferences is checked, not its value; present gives DocumentFiles(application,
                // 0), absent gives DocumentFiles(application, 1).
                return PreferenceManager.getDefaultSharedPreferences(application).contains("CUSTOM_SDK_FILES_PATH") ? new DocumentFiles(application, 0) : new DocumentFiles(application, 1);
            case 1:
                BitmapFileStore createFileIOProcessor = fileIOModule.createFileIOProcessor();
                // Dagger's check throws NullPointerException if the module returns null, so null
                // never reaches the injector.
                Preconditions.checkNotNullFromProvides(createFileIOProcessor);
                return createFileIOProcessor;
            default:
                // getClass throws NullPointerException for a null module, even though the module
                // is not otherwise used here.
                fileIOModule.getClass();
                return new PageStorageSettings();
        }
    }
}
