/*
 * Coroutine block that takes a Boolean and writes it into a state holder reached through the
 * activity. create binds the unboxed value to a new instance, and invoke runs that instance
 * immediately. The body finishes without suspending and returns Unit.
 */
package app.camera.listeners;

import Bh.S0_2;

import S6.m0_2;

import io.gallero.sdk.ui.view.camera.DocumentScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DocumentScannerActivityUpdate extends SuspendLambda implements Function2 {

    public boolean enabled;
    public final DocumentScannerActivity activity;

    public DocumentScannerActivityUpdate(DocumentScannerActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        DocumentScannerActivityUpdate documentScannerActivityUpdate = new DocumentScannerActivityUpdate(this.activity, continuation);
        // Unboxing throws NullPointerException on null and ClassCastException on a non-Boolean, so
        // a bad value fails here before any state is written.
        documentScannerActivityUpdate.enabled = ((Boolean) obj).booleanValue();
        return documentScannerActivityUpdate;
    }

    public final Object invoke(Object obj, Object obj2) {
        ((Boolean) obj).booleanValue();
        // A fresh instance per value keeps successive emissions from overwriting each other's
        // enabled field.
        DocumentScannerActivityUpdate create = (DocumentScannerActivityUpdate) create((Boolean) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        boolean enabled = this.enabled;
        DocumentScannerActivity act = this.activity;
        S0_2 stateFlow = act.s().Z;
        // The flag is boxed again because the state holder takes an object value.
        Boolean enabledValue = Boolean.valueOf(enabled);
        // getClass() throws NullPointerException if the holder is null, before any write is
        // attempted.
        stateFlow.getClass();
        stateFlow.l(null, enabledValue);
        return Unit.INSTANCE;
    }
}
