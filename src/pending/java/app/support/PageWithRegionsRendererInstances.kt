package app.support

import android.os.Handler
import android.os.Looper
import app.camera.pipeline.CaptureUtils
import app.camera.pipeline.ConfigStore
import app.camera.pipeline.DefaultScheduler
import app.camera.pipeline.MainHandlerExecutor
import app.camera.pipeline.MainThreadExecutorHolder

// Cut from PageWithRegionsRenderer (now in src/main/java): R8 merged these shared-instance getters
// into that object; nothing calls them and no file holds the classes they build.
object PageWithRegionsRendererInstances {

    // The shared instances below are created lazily with double-checked locking
    internal val sharedCache: CaptureUtils
        get() {
            // The outer check skips the lock once the instance exists. The inner check stops two
            // threads that both saw null from each creating one.
            if (CaptureUtils.instance == null) {
                synchronized(CaptureUtils::class.java) {
                    if (CaptureUtils.instance == null) {
                        CaptureUtils.instance = CaptureUtils(0)
                    }
                }
            }
            return CaptureUtils.instance
        }

    internal fun getDefaultConfigInstance(): DefaultScheduler {
        if (DefaultScheduler.instance == null) {
            // Each getter locks on its own class object, so creating one shared instance never
            // waits on another.
            synchronized(DefaultScheduler::class.java) {
                if (DefaultScheduler.instance == null) {
                    DefaultScheduler.instance = DefaultScheduler()
                }
            }
        }
        return DefaultScheduler.instance
    }

    internal fun getDefaultSettingsInstance(): ConfigStore {
        if (ConfigStore.instance == null) {
            synchronized(ConfigStore::class.java) {
                if (ConfigStore.instance == null) {
                    ConfigStore.instance = ConfigStore(0)
                }
            }
        }
        return ConfigStore.instance
    }

    fun getMainThreadExecutor(): MainHandlerExecutor {
        if (MainThreadExecutorHolder.instance == null) {
            synchronized(MainThreadExecutorHolder::class.java) {
                if (MainThreadExecutorHolder.instance == null) {
                    // Work posted to this executor runs on the main thread because the Handler is
                    // bound to the main looper.
                    MainThreadExecutorHolder.instance = MainHandlerExecutor(Handler(Looper.getMainLooper()))
                }
            }
        }
        return MainThreadExecutorHolder.instance
    }
}
