/*
 * Runs once with a CoroutineScope, which create stores in collectedValue. invokeSuspend builds a
 * DerivedFlow from the scope field with the argument 25, and an ActionCoroutine that holds block
 * and that same CoroutineScope. It combines both into an I_2 with the argument 4 and hands the I_2
 * to F0.z together with the CoroutineScope. It then returns Unit without suspending.
 */
package app.marker;

import Bh.F0;
import Bh.I_2;
import Bh.x0_2;

import S6.m0_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.pipeline3.DerivedFlow;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

public final class CollectLambda extends SuspendLambda implements Function2 {
    public final x0_2 scope;
    public final Function2 block;
    public Object collectedValue;

    public CollectLambda(x0_2 scope, Function2 block, Continuation completion) {
        super(2, completion);
        this.scope = scope;
        this.block = block;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        CollectLambda lambda = new CollectLambda(this.scope, this.block, completion);
        lambda.collectedValue = value;
        return lambda;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CollectLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(result);
        CoroutineScope outerScope = (CoroutineScope) this.collectedValue;
        // The CoroutineScope read above goes both into the ActionCoroutine and to F0.z, so both
        // work against the scope this lambda was started in.
        DerivedFlow flowSource = new DerivedFlow(this.scope, 25);
        ActionCoroutine action = new ActionCoroutine(this.block, outerScope, null);
        I_2 innerFlow = new I_2(flowSource, action, 4);
        F0.z(innerFlow, outerScope);
        return Unit.INSTANCE;
    }
}
