/*
 * Passes each emitted Boolean auto-snapping flag on to the activity by calling l on activity.s().Z
 * with a null first argument and the boxed flag. create gives every emission its own instance.
 */
package app.camera.listeners;

import Bh.S0_2;

import S6.m0_2;

import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FinderActivityAutoSnapCollector extends pg.i_2 implements Function2 {
   public boolean autoSnapping;
   public final FinderDocumentScannerActivity activity;

   public FinderActivityAutoSnapCollector(FinderDocumentScannerActivity activity, ng.a_2 continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final ng.a_2 create(Object value, ng.a_2 continuation) {
      FinderActivityAutoSnapCollector collector = new FinderActivityAutoSnapCollector(this.activity, continuation);
      // Unboxing: a null emission throws NullPointerException.
      collector.autoSnapping = (Boolean)value;
      return collector;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      return ((FinderActivityAutoSnapCollector)this.create((Boolean)value, (ng.a_2)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      m0_2.d(result);
      boolean enabled = this.autoSnapping;
      FinderDocumentScannerActivity activity = this.activity;
      S0_2 flow = activity.s().Z;
      // The flag goes on as a boxed Boolean, unchanged and with no check for a repeated value.
      Boolean value = enabled;
      flow.l(null, value);
      return Unit.INSTANCE;
   }
}
