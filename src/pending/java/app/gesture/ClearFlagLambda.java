package app.gesture;

import S6.m0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import l0.d0_2;

import yh.G_2;

import pg.i_2;

import ng.a_2;

public final class ClearFlagLambda extends i_2 implements Function2 {

    public final d0_2 state;

    public ClearFlagLambda(d0_2 gestureSession, a_2 continuation) {
        super(2, continuation);
        this.state = gestureSession;
    }

    @Override
    public final a_2 create(Object obj, a_2 continuation) {
        return new ClearFlagLambda(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance through create, so nothing carries over between calls
        // except the shared session.
        return ((ClearFlagLambda) create((G_2) obj, (a_2) obj2)).invokeSuspend(
                Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        og.a_2 coroutineSingletons = og.a_2.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        d0_2 gestureSession = this.state;
        // This sets flag d, not c. It is set before e.f(null), so that call already observes it.
        gestureSession.d = true;
        gestureSession.e.f(null);
        return Unit.a;
    }
}
