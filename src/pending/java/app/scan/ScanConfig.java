/*
 * Immutable bundle of scan settings: four strings, a mode, three text fields and a count, all
 * fixed in the constructor.
 */
package app.scan;

import a8.ScanMode;
import a8.ScanModeImpl;

public final class ScanConfig {
    public final String key;
    public final String name;
    public final String path;
    public final String token;
    public final ScanMode mode;
    public final String title;
    public final String subtitle;
    public final String footer;
    public final int count;

    public ScanConfig(String key, String name, String path, String token, ScanModeImpl mode, String title, String subtitle, String footer, int count) {
        this.key = key;
        this.name = name;
        this.path = path;
        this.token = token;
        // The constructor demands the concrete ScanModeImpl, but the field is typed as the broader
        // ScanMode.
        this.mode = mode;
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
        this.count = count;
    }
}
