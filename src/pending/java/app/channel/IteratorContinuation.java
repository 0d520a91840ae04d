/*
 * Continuation passed to ChannelSource.nextElement, with fields for an iterator, channel, item and
 * label.
 */
package app.channel;

import io.ktor.utils.io.v_2;

import java.util.Iterator;

public final class IteratorContinuation extends pg.c_2 {
    public final ChannelSource owner;
    public Iterator iterator;
    public v_2 channel;
    public Object item;
    public Object result;
    public Object value;
    public int label;

    public IteratorContinuation(ChannelSource channelSource, ng.a_2 continuation) {
        super(continuation);
        this.owner = channelSource;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.nextElement(null, this);
    }
}
