/*
 * Suspension frame for SignatureFileWriter.saveSignature, saving the writer and a signature string
 * between suspensions; invokeSuspend declares IOException because saveSignature may throw it when
 * resumed.
 */
package app.documentstorage;

import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelegatedContinuation extends ContinuationImpl {

    public int i;
    public final SignatureFileWriter this$0;
    public SignatureFileWriter processor;
    public String signature;
    public Object result;

    public DelegatedContinuation(SignatureFileWriter writer, Continuation continuation) {
        super(continuation);
        this.this$0 = writer;
    }

    @Override
    public final Object invokeSuspend(Object result) throws IOException {
        this.result = result;
        // The sign bit on the label marks a resumed call, and saveSignature receives only this
        // frame.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.saveSignature(this);
    }

}
