package app.util2

import android.graphics.Typeface
import config.ConfigClient
import app.remoteconfig.ConfigValueHolder

/** Callback for font loading results. */
abstract class FontLoaderCallback {

    abstract fun onFontLoaded(typeface: Typeface, cached: Boolean)
    abstract fun onFontLoadFailed(reason: Int)

    companion object {
        /** Returns the value stored under [key]. */
        @JvmStatic
        fun ConfigClient.getSetting(key: String): ConfigValueHolder {
            return this.handler.getValue(key)
        }
    }
}
