package app.gesture;

import S6.m0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import l0.d0_2;

import yh.G_2;

import pg.i_2;

import ng.a_2;

public final class ResetFlagLambda extends i_2 implements Function2 {

    public final d0_2 state;

    public ResetFlagLambda(d0_2 gestureSession, a_2 continuation) {
        super(2, continuation);
        this.state = gestureSession;
    }

    @Override
    public final a_2 create(Object obj, a_2 continuation) {
        return new ResetFlagLambda(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance through create, so nothing carries over between calls
        // except the shared session.
        return ((ResetFlagLambda) create((G_2) obj, (a_2) obj2)).invokeSuspend(
                Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        og.a_2 coroutineSingletons = og.a_2.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        d0_2 gestureSession = this.state;
        // Flag c is set before e.f(null) runs, so anything reached through that call already sees
        // it set.
        gestureSession.c = true;
        gestureSession.e.f(null);
        return Unit.a;
    }
}
