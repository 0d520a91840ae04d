/*
 * Continuation for CameraView.emit, held in a field named channel; resuming stores the result,
 * sets label's sign bit and calls emit again with null and this.
 */
package app.flow6;

import crop.feature.CameraView;

public final class SendContinuation extends pg.c_2 {
    public final CameraView channel;
    public Object result;
    public int label;

    public SendContinuation(CameraView collector, ng.a_2 continuation) {
        super(continuation);
        channel = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return channel.emit(null, this);
    }
}
