/*
 * Suspension frame for SettledSignatureRepository.deleteForPages that keeps the label, an iterator
 * and a repository reference between suspensions; resuming re-enters deleteForPages with this
 * frame.
 */
package app.documentstorage;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteForPagesContinuation extends ContinuationImpl {

    public int i;
    public final SettledSignatureRepository this$0;
    public SettledSignatureRepository signatures;
    public Iterator it;
    public Object result;

    public DeleteForPagesContinuation(SettledSignatureRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of the label marks a resumption in the Kotlin coroutine convention;
        // the null argument carries no data, since the saved fields carry the state.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.deleteForPages(null, this);
    }

}
