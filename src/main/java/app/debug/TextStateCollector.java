/*
 * Coroutine lambda that writes each String it receives into a MutableState. invoke builds a fresh
 * instance through create, which stores the argument in value, then runs invokeSuspend.
 * invokeSuspend never suspends and turns a null input into an empty string.
 */
package app.debug;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TextStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Argument given to create; invokeSuspend reads it back.
     */
    public Object value;
    public final MutableState state;

    public TextStateCollector(MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TextStateCollector textStateCollector = new TextStateCollector(this.state, continuation);
        textStateCollector.value = obj;
        return textStateCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call gets its own instance, so the value stored by one call cannot be seen by
        // another.
        return ((TextStateCollector) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the result passed to resume is a failure, following the Kotlin coroutine
        // convention.
        ResultKt.throwOnFailure(obj);
        String str = (String) this.value;
        // A null input becomes "", so this path never stores null in the state.
        if (str == null) {
            str = "";
        }
        this.state.setValue(str);
        return Unit.INSTANCE;
    }
}
