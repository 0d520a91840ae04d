package app.mainscreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ToggleStateEffect extends pg.i_2 implements Function2 {
   public final M0.g0_2 state;
   public final Function0 onInactive;

   public ToggleStateEffect(Function0 onInactive, M0.g0_2 state, ng.a_2 completion) {
      super(2, completion);
      this.onInactive = onInactive;
      this.state = state;
   }

   @Override
   public final ng.a_2 create(Object o, ng.a_2 completion) {
      // Copies onInactive and state into a new instance bound to the given completion.
      return new ToggleStateEffect(this.onInactive, this.state, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ToggleStateEffect)this.create((yh.G_2)scope, (ng.a_2)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.rethrowIfFailed(result);
      M0.g0_2 currentState = this.state;
      // onInactive runs only when the state value is false; a null value throws
      // NullPointerException on unboxing, a non-Boolean throws ClassCastException.
      if (!(Boolean)currentState.getValue()) {
         this.onInactive.invoke();
      }

      return Unit.INSTANCE;
   }
}
