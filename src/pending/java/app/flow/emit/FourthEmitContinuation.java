/*
 * Suspended frame for FlowRouter.emit. invokeSuspend stores the resumed result, sets the sign bit
 * of label while keeping its lower bits, and re-enters emit with a null value and this frame.
 */
package app.flow.emit;

import app.flow.FlowRouter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FourthEmitContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final FlowRouter owner;

   public FourthEmitContinuation(FlowRouter owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.emit(null, this);
   }
}
