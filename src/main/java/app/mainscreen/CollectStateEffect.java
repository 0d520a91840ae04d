/*
 * Coroutine body that writes the captured flag into the captured MutableState through
 * ComposeScreensKt.setFlag and finishes at once without suspending. create copies both captured
 * values into a fresh instance, and invoke builds that instance and runs it with Unit as the first
 * result.
 */
package app.mainscreen;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import app.support.ComposeScreensKt;
import kotlin.ResultKt;

public final class CollectStateEffect extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MutableState state;
   public final boolean flag;

   public CollectStateEffect(boolean flag, MutableState state, Continuation completion) {
      super(2, completion);
      this.flag = flag;
      this.state = state;
   }

   @Override
   public final Continuation create(Object o, Continuation completion) {
      // The scope argument is not kept; each new instance carries only the flag, the state and the
      // new completion.
      return new CollectStateEffect(this.flag, this.state, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((CollectStateEffect)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the coroutine was resumed with a failure, so setFlag runs only on a successful
      // start.
      ResultKt.throwOnFailure(result);
      ComposeScreensKt.setFlag(this.state, this.flag);

      return Unit.INSTANCE;
   }
}
