/*
 * Keeps an analytics config and a map that starts empty; the context argument is accepted but not
 * stored.
 */
package app.cache;

import android.content.Context;

import java.util.HashMap;

import analytics.AnalyticsHolder;

public final class CacheHolder {
    public final HashMap entries = new HashMap();
    public final AnalyticsHolder config;

    public CacheHolder(Context context, AnalyticsHolder config) {
        super();
        this.config = config;
    }
}
