/*
 * Handles each SetStrokeColorAction passed in by converting its color with
 * PageObjectColorKt.toEvent and passing the result to SettingsComposables.logSignatureColorChange.
 * invoke builds a fresh instance through create, which stores the action in event, and then runs
 * invokeSuspend on that instance. invokeSuspend finishes in one pass and returns Unit.
 */
package app.flow.events;

import app.signature.SetStrokeColorAction;

import app.support.SettingsComposables;

import com.quarinix.domain.document.objects.PageObjectColorKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Logs the color of each SetStrokeColorAction as a signature color change. The body never suspends.
 */
public final class ColorEventCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the argument for the current run and is set only by create. invoke has already cast it
     * to SetStrokeColorAction, and invokeSuspend casts it again before reading the color.
     */
    public Object event;

    public ColorEventCollector(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arity 2 matches the two-argument invoke. Each call gets its own instance, so overlapping
        // runs never share one event field.
        ColorEventCollector colorEventCollector = new ColorEventCollector(2, continuation);
        colorEventCollector.event = obj;
        return colorEventCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ColorEventCollector) create((SetStrokeColorAction) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed Result, so nothing is logged in that case.
        kotlin.ResultKt.throwOnFailure(obj);
        SettingsComposables.logSignatureColorChange(PageObjectColorKt.toEvent(((SetStrokeColorAction) this.event).getColor()));
        return Unit.INSTANCE;
    }
}
