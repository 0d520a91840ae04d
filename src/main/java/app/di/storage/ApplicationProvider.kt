/*
 * Exposes the Application, its AssetManager or its default SharedPreferences behind one Provider
 * type, so StorageComponent can create four instances with different indexes and hand them to
 * other providers as inputs.
 */
package app.di.storage

import android.app.Application
import android.preference.PreferenceManager
import app.di5.Provider
import dagger.internal.Preconditions.checkNotNullFromProvides

/**
 * Provider over the SDK component's Application.
 * Index 0 and 2 return the Application itself, 1 its AssetManager, any other value its default
 * SharedPreferences.
 */
class ApplicationProvider(
    private val application: Application,
    private val index: Int
) : Provider {
    override fun get(): Any {

        when (index) {
            0 -> {
                val app = application
                checkNotNullFromProvides(app)
                return app
            }
            1 -> {
                val assets = application.assets
                checkNotNullFromProvides(assets)
                return assets
            }
            2 -> {
                val context = application
                checkNotNullFromProvides(context)
                return context
            }
            else -> {
                // Index 3 and any other unlisted index, negative ones too, reach this branch and
                // ask PreferenceManager for the preferences on every call.
                val preferences = PreferenceManager.getDefaultSharedPreferences(application)
                checkNotNullFromProvides(preferences)
                return preferences
            }
        }
    }
}
