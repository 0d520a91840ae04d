/*
 * Continuation passed to ByteChannelCopier.copyTo, with fields for a buffer, a channel and a
 * progress label.
 */
package app.channel;

import io.ktor.utils.io.v_2;

public final class ChannelReadContinuation extends pg.c_2 {
    public Object buffer;
    public v_2 channel;
    public Object value;
    public Object result;
    public int label;

    public ChannelReadContinuation(ng.a_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ByteChannelCopier.INSTANCE.copyTo(null, null, this);
    }
}
