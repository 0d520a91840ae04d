/*
 * Coroutine body that reads a Boolean MutableState once and calls onInactive when it holds false,
 * then finishes without suspending. create copies the callback and the state into a new instance,
 * and invoke starts that instance with Unit.
 */
package app.mainscreen;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ToggleStateEffect extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MutableState state;
   public final Function0 onInactive;

   public ToggleStateEffect(Function0 onInactive, MutableState state, Continuation completion) {
      super(2, completion);
      this.onInactive = onInactive;
      this.state = state;
   }

   @Override
   public final Continuation create(Object o, Continuation completion) {
      return new ToggleStateEffect(this.onInactive, this.state, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ToggleStateEffect)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows a failed resume before the state is read, so onInactive is not called in that
      // case.
      ResultKt.throwOnFailure(result);
      MutableState currentState = this.state;
      // The value is cast to Boolean and unboxed, so the state must hold a non-null Boolean; true
      // skips the callback entirely.
      if (!(Boolean)currentState.getValue()) {
         this.onInactive.invoke();
      }

      return Unit.INSTANCE;
   }
}
