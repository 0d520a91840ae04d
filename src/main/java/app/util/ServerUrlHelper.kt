package app.util

import android.content.Context
import com.quarinix.scanner.R
import com.quarinix.scanner.data.network.ServerUrlType
import com.quarinix.scanner.data.network.ServerUrlTypeStore

/**
 * Base URL of the app's web API for the server URL type that ServerUrlTypeStore reads from the
 * default shared preferences.
 */
object ServerUrlHelper {
    const val LOCAL_SERVER_URL = "local_server_url"

    fun create(context: Context): String {
        val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val url = when (ServerUrlTypeStore(prefs).serverUrlType) {
            ServerUrlType.Production -> context.getString(R.string.server_url_production)
            ServerUrlType.Staging -> context.getString(R.string.server_url_staging)
            ServerUrlType.Local -> prefs.getString(LOCAL_SERVER_URL, null)
                ?: error("Server URL type Local needs the $LOCAL_SERVER_URL setting")
        }
        // Relative paths such as "api/account" resolve under the base only with a trailing slash.
        return if (url.endsWith("/")) url else "$url/"
    }
}
