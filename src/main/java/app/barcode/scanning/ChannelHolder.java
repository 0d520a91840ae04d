/*
 * Owns one shared flow of barcode item lists with no replay, so late collectors miss earlier
 * lists, and an Integer.MAX_VALUE extra buffer.
 */
package app.barcode.scanning;

import java.util.List;

import barcode.BarcodeItem2;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class ChannelHolder {
    public final MutableSharedFlow<List<BarcodeItem2>> channel = SharedFlowKt.MutableSharedFlow(0, Integer.MAX_VALUE, BufferOverflow.SUSPEND);
}
