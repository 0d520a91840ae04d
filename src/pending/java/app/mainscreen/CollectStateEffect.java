package app.mainscreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.support.ComposeScreensKt;
import kotlin.ResultKt;

public final class CollectStateEffect extends pg.i_2 implements Function2 {
   public final M0.g0_2 state;
   public final boolean flag;

   public CollectStateEffect(boolean flag, M0.g0_2 state, ng.a_2 completion) {
      super(2, completion);
      this.flag = flag;
      this.state = state;
   }

   @Override
   public final ng.a_2 create(Object o, ng.a_2 completion) {
      // Each create returns a new instance with the same flag and state but the given completion.
      return new CollectStateEffect(this.flag, this.state, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Makes a fresh copy and runs it at once with Unit, so setFlag happens within this call.
      return ((CollectStateEffect)this.create((yh.G_2)scope, (ng.a_2)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.rethrowIfFailed(result);
      ComposeScreensKt.setFlag(this.state, this.flag);

      return Unit.INSTANCE;
   }
}
