/*
 * Callback receiving analytics events with list and map payloads, errors, and formatted messages.
 */
package app.analytics;

import java.util.List;
import java.util.Map;

public interface AnalyticsCallback
{
    void onEvent( String analyticsEvent, List list, Map data );

    void onError( Throwable error );

    void onMessage( String message, String format );
}
