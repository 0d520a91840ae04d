package io.gallero.sdk

import android.app.Application
import android.content.Context
import app.di.storage.FileIOModule
import app.di.storage.ScannerSettingsHolder
import app.di.storage.StorageComponent

/**
 * Holds the SDK's core component for the process (the minified `b_2`). Constructing a holder
 * builds the component on first use; the SDK's screens construct one and then read [component].
 */
class SdkComponentHolder(context: Context) {

    init {
        synchronized(SdkComponentHolder::class.java) {
            val application = context.applicationContext as Application
            // One Application per process; a new one (as each Robolectric test makes) gets a new
            // component rather than providers scoped to the old one.
            if (holder == null || holderApplication !== application) {
                holder = StorageComponent(application, ScannerSettingsHolder(), FileIOModule(application))
                holderApplication = application
            }
        }
    }

    companion object {
        @Volatile
        private var holder: StorageComponent? = null
        private var holderApplication: Application? = null

        /** The core component; a holder must have been constructed before it is read. */
        @JvmStatic
        val component: StorageComponent
            get() = holder ?: throw IllegalStateException("SdkComponentHolder was not constructed")

        /**
         * The core component as the first commit's definitions read it (`b_2.a`): null before a
         * holder is constructed.
         */
        @JvmStatic
        val a: StorageComponent? get() = holder

        /** The same, called (`b_2.a()`). */
        @JvmStatic
        fun a(): StorageComponent? = holder
    }
}
