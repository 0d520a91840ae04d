/*
 * Suspended frame for an emit call on the stored FlowCollector. invokeSuspend saves the resumed
 * value, marks label and calls owner.emit again with this same frame and a null value.
 */
package app.flow.emit;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FifthEmitContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final FlowCollector owner;

   public FifthEmitContinuation(FlowCollector owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets only the sign bit and keeps the lower 31 bits; for example, label 1 becomes
      // 0x80000001.
      this.label |= Integer.MIN_VALUE;
      return this.owner.emit(null, this);
   }
}
