package app.flow.emit;

import events.EventCollector;
import ng.a_2;
import pg.c_2;

public final class EighthEmitContinuation extends c_2 {
   public int label;
   public Object result;
   public final EventCollector owner;

   public EighthEmitContinuation(EventCollector owner, a_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit and keeps label's lower bits; emit gets a null value, so state travels
      // here.
      this.label |= Integer.MIN_VALUE;
      return this.owner.emit(null, this);
   }
}
