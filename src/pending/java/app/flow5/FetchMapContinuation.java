/*
 * Suspension frame for FontsKt.loadAllFamilies, with public slots for an iterator, a font loader,
 * two LinkedHashMaps and a current value, beside label and result.
 */
package app.flow5;

import app.font.AndroidFontLoader;

import app.util2.FontsKt;

import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchMapContinuation extends ContinuationImpl {
    public Iterator iterator;
    public AndroidFontLoader loader;
    public LinkedHashMap map;
    public Object result;
    public int label;
    public LinkedHashMap resultMap;
    public Object value;

    public FetchMapContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // coroutines.internal.ContinuationImpl, coroutines.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // Stores the resume value and sets label's sign bit, then calls loadAllFamilies again with
        // a null first argument and this frame.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FontsKt.loadAllFamilies(null, this);
    }
}
