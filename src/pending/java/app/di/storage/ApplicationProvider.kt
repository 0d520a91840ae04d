package app.di.storage

import android.app.Application
import android.preference.PreferenceManager
import app.di5.Provider
import app.support.ImageBinarizerHelper
import compat2.CompatWrapper

/**
 * Provider over the Application in module.target, which must be an Application or the cast throws.
 * Index 0 and 2 return the Application itself, 1 its AssetManager, any other value its default
 * SharedPreferences.
 */
class ApplicationProvider(
    private val module: CompatWrapper<*>,
    private val index: Int
) : Provider<Any> {
    override fun get(): Any {

        when (index) {
            0 -> {
                val app = module.target as Application
                ImageBinarizerHelper.requireNonNull(app)
                return app
            }
            1 -> {
                val application = module.target as Application
                val assets = application.assets
                ImageBinarizerHelper.requireNonNull(assets)
                return assets
            }
            2 -> {
                val context = module.target as Application
                ImageBinarizerHelper.requireNonNull(context)
                return context
            }
            else -> {
                val application = module.target as Application
                val preferences = PreferenceManager.getDefaultSharedPreferences(application)
                ImageBinarizerHelper.requireNonNull(preferences)
                return preferences
            }
        }
    }
}
