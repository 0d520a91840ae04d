package app.config;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigListener implements OnFailureListener, OnSuccessListener {
    public final RemoteConfigManager manager;

    public RemoteConfigListener(RemoteConfigManager manager) {
        this.manager = manager;
    }

    /**
     * Adapts a Play services Task callback to RemoteConfigManager by forwarding a success result
     * to its static b method and a failure to its static a method, each together with the stored
     * manager.
     */
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        // The cast throws ClassCastException if the task result is not a Boolean; a null result
        // passes through as null.
        RemoteConfigManager.b(this.manager, (Boolean) obj);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        RemoteConfigManager.a(this.manager, exc);
    }
}
