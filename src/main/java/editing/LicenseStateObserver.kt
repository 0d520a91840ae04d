package editing

import io.gallero.sdk.ui.view.edit.CroppingActivity

/** The cropping screen's licence state: once it is not acceptable, the screen closes with 501. */
class LicenseStateObserver(val activity: CroppingActivity) : suspend (Boolean) -> Unit {

    override suspend fun invoke(hasAcceptableLicense: Boolean) {
        if (!hasAcceptableLicense) {
            activity.setResult(501)
            activity.finish()
        }
    }
}
