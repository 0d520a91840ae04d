package app.cache2

import android.app.ActivityManager
import android.content.Context
import compat.SystemServices

class CacheSizePolicy(context: Context) {
    /**
     * Low-RAM devices get 0.15, others 0.2; a null service throws here and also falls back to 0.2.
     */
    val scaleFactor: Double = try {
        if (SystemServices.getSystemService(context, ActivityManager::class.java)!!.isLowRamDevice) 0.15 else 0.2
    } catch (e: Exception) {
        // fall back to the default factor when the service is unavailable
        0.2
    }
    val enabled: Boolean = true
    val active: Boolean = true
}
