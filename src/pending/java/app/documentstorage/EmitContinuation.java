/*
 * Suspension frame for FlowRouter.emit that keeps a collector, a values collection, an iterator,
 * the current SettledSignatureEntity and the router between suspensions; the owning router is
 * stored in the field named digit.
 */
package app.documentstorage;

import java.util.Collection;
import java.util.Iterator;

import Bh.k;
import app.flow.FlowRouter;
import app.signature.db.SettledSignatureEntity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {

    public int i;
    public final FlowRouter digit;
    public SettledSignatureEntity j;
    public FlowRouter savers;
    public k collector;
    public Collection values;
    public Iterator it;
    public Object result;

    public EmitContinuation(FlowRouter router, Continuation continuation) {
        super(continuation);
        this.digit = router;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flagging the sign bit marks a resumption; emit is re-entered on digit with null and this
        // frame.
        this.i |= Integer.MIN_VALUE;
        return this.digit.emit(null, this);
    }

}
