/*
 * Bundles one SdkConfig, built from the constant 22, with a flag that is always true.
 */
package app.state;

import config.SdkConfig;

public final class StateHolder {

    public final SdkConfig store;

    public final boolean enabled;

    public StateHolder() {
        this.store = new SdkConfig(22);
        this.enabled = true;
    }
}
