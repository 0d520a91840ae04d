/*
 * Turns a JSONObject into CaptureMetrics with help from PlatformCompat; it may throw
 * JSONException.
 */
package app.scan;

import org.json.JSONException;
import org.json.JSONObject;

import compat.PlatformCompat;

public interface CaptureMetricsParser {
    CaptureMetrics parse(PlatformCompat compat, JSONObject json) throws JSONException;
}
