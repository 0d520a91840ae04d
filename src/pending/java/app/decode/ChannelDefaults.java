/*
 * At class load, sets defaultSize to 0 and calls buildJson with FlowSink.DEFAULT, keeping no
 * result.
 */
package app.decode;

import app.support.JsonFlowKt;

public abstract class ChannelDefaults {
    public static final int defaultSize;

    static {
        defaultSize = 0;
        JsonFlowKt.buildJson(FlowSink.DEFAULT);
    }
}
