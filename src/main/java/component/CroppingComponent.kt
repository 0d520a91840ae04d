package component

import android.app.Activity
import app.di.storage.StorageComponent
import io.gallero.sdk.SdkComponentHolder

/** The cropping screen's handle on the SDK: the SDK core component is its parent. */
class CroppingComponent(val parent: StorageComponent) {
    companion object {
        fun create(activity: Activity): CroppingComponent {
            SdkComponentHolder(activity.application)
            return CroppingComponent(SdkComponentHolder.component)
        }
    }
}
