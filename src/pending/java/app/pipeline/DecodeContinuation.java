/*
 * Continuation for SignatureStorageRoot.decode: on resume it stores the incoming value in result,
 * sets the top bit of label, and calls decode again with null for its first two arguments and
 * itself as the continuation.
 */
package app.pipeline;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import app.signature.SignatureStorageRoot;

import java.nio.charset.CharsetDecoder;

public final class DecodeContinuation extends ContinuationImpl {
    public CharsetDecoder decoder;
    public Object result;
    public int label;

    public DecodeContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SignatureStorageRoot.decode(null, null, this);
    }
}
