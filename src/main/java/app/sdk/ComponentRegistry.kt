package app.sdk

import sdk.EffectFactory

/**
 * The SDK as the ready-to-use screens hold it (created with their kind). The screens start only
 * once the SDK is initialized, that is once GalleroSDKInitializer.initialize has run.
 */
class ComponentRegistry(val kind: Int) {
    val initialized: Boolean
        get() = EffectFactory.isInstalled()
}
