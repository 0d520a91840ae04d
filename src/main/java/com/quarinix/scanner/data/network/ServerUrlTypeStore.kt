package com.quarinix.scanner.data.network

import android.content.Context
import android.content.SharedPreferences

internal class ServerUrlTypeStore(private val sp: SharedPreferences) {

    /**
     * The stored ordinal depends on enum order, so reordering entries changes the meaning of saved
     * values. An out-of-range value falls back to the default.
     */
    val serverUrlType: ServerUrlType
        get() {
            val defaultType = ServerUrlTypeDefaults.DEFAULT
            return ServerUrlType.entries.getOrElse(
                    sp.getInt("server_url_type", defaultType.ordinal)
            ) { defaultType }
        }

    /**
     * Stores [type] (the debug menu's server switch). The web API client resolves its base URL
     * once, when it is built (ServerUrlHelper), so the new server is used from the next app start.
     */
    fun changeServerUrlType(type: ServerUrlType, context: Context) {
        sp.edit().putInt("server_url_type", type.ordinal).commit()
    }

}
