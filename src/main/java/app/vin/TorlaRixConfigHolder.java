/*
 * Mutable holder for one JSON and one native TorlaRix configuration; both fields stay null until
 * assigned.
 */
package app.vin;

import io.gallero.sdk.ui.view.vin.configuration.json.TorlaRixJsonConfiguration;
import io.gallero.sdk.ui.view.vin.configuration.json.TorlaRixNativeConfiguration;

public final class TorlaRixConfigHolder {

    public TorlaRixJsonConfiguration jsonConfiguration;
    public TorlaRixNativeConfiguration nativeConfiguration;
}
