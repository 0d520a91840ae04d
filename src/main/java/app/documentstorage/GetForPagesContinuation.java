/*
 * Suspension frame for SettledSignatureRepository.getForPages. Between suspensions it saves an
 * iterator, an ids collection, the current SettledSignatureEntity and a repository reference. Each
 * resume re-enters getForPages with this frame.
 */
package app.documentstorage;

import java.util.Collection;
import java.util.Iterator;

import app.signature.db.SettledSignatureEntity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetForPagesContinuation extends ContinuationImpl {

    public int i;
    public final SettledSignatureRepository this$0;
    public SettledSignatureRepository signatures;
    public SettledSignatureEntity page;
    public Iterator it;
    public Collection ids;
    public Object result;

    public GetForPagesContinuation(SettledSignatureRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flagging the label's sign bit marks this as a resumption; null replaces the original
        // argument because the fields above hold the saved state.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.getForPages(null, this);
    }

}
