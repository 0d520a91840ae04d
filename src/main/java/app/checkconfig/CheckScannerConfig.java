/*
 * Pairs a check recognizer's JSON configuration with its native configuration in two public
 * mutable fields, each null until set.
 */
package app.checkconfig;

import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerJsonConfiguration;
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerNativeConfiguration;

public final class CheckScannerConfig {
    public CheckRecognizerJsonConfiguration jsonConfig;
    public CheckScannerNativeConfiguration nativeConfig;
}
