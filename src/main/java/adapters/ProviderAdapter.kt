package adapters

import android.content.Context
import app.di5.Provider
import app.pages.CameraPermissionChecker

/** Kind 0: the camera permission check over the context the provider gives. */
class ProviderAdapter(val provider: Provider, val kind: Int) : Provider {
    override fun get(): Any = CameraPermissionChecker(provider.get() as Context)
}
