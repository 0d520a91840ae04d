/*
 * Mutable holder whose single public field carries the scanner config.
 */
package barcode;

public final class SettingsHolder {
    public BarcodeScannerConfig2 config;
}
