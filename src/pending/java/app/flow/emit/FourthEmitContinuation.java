package app.flow.emit;

import app.flow.FlowRouter;
import ng.a_2;
import pg.c_2;

public final class FourthEmitContinuation extends c_2 {
   public int label;
   public Object result;
   public final FlowRouter owner;

   public FourthEmitContinuation(FlowRouter owner, a_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets only label's sign bit; emit gets a null value and this object as state.
      this.label |= Integer.MIN_VALUE;
      return this.owner.emit(null, this);
   }
}
