package app.remoteconfig

import app.remoteconfig2.RemoteConfigFetchListener
import app.remoteconfig2.RemoteConfigRepository
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException

/**
 * Told by Remote Config when new values were fetched: activates them, and the fetch listener (of
 * the same kind) then logs the result and signals the repository's updates.
 */
class CallbackAdapter(val owner: RemoteConfigRepository, val kind: Int) : ConfigUpdateListener {
    override fun onUpdate(configUpdate: ConfigUpdate) {
        owner.remoteConfig.activate().addOnCompleteListener(RemoteConfigFetchListener(owner, kind))
    }

    override fun onError(error: FirebaseRemoteConfigException) {
        // The values stay as they were; the next fetch tries again.
    }
}
