// Stand-in for Xiaomi's GetApps install-referrer library (see GetAppsReferrerStateListener). The
// client connects to the GetApps store app; there is none here, so a connection ends at once as
// disconnected, the client is never ready and has no referrer to give.
package com.miui.referrer.api;

import android.content.Context;

public final class GetAppsReferrerClient {
    public static final Companion Companion = new Companion();

    private GetAppsReferrerClient() { }

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsServiceDisconnected();
    }

    public boolean isReady() {
        return false;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Not connected to the GetApps store");
    }

    public void endConnection() { }

    public static final class Companion {
        private Companion() { }

        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }
}
