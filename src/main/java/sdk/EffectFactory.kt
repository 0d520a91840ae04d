package sdk

import io.gallero.sap.SapManager

/**
 * Where the SDK's engines and processors get the SapManager that GalleroSDKInitializer set up.
 */
object EffectFactory {
    @Volatile
    private var manager: SapManager? = null

    @JvmStatic
    fun sapManager(): SapManager =
        manager ?: throw IllegalStateException("The SDK is not initialized: call GalleroSDKInitializer.initialize first")

    /** Whether GalleroSDKInitializer.initialize has run. */
    @JvmStatic
    fun isInstalled(): Boolean = manager != null

    @JvmStatic
    fun install(sapManager: SapManager) {
        manager = sapManager
    }
}
