package com.quarinix.scanner.data.network

import android.content.SharedPreferences

internal class ServerUrlTypeStore(private val sp: SharedPreferences) {

    /**
     * The stored ordinal depends on enum order, so reordering entries changes the meaning of saved
     * values. An out-of-range value falls back to the default.
     */
    fun getServerUrlType(): ServerUrlType {
        val defaultType = ServerUrlTypeDefaults.DEFAULT
        return ServerUrlType.entries.getOrElse(
                sp.getInt("server_url_type", defaultType.ordinal)
        ) { defaultType }
    }

}
