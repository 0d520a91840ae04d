/*
 * Relays a ScannerEvent flow to a FinderDocumentScannerActivity. invoke casts the value and hands
 * it to create, which builds a collector on the same activity that holds the event. invokeSuspend
 * on that collector then passes the event to the static r and returns Unit.
 */
package app.camera.listeners;

import S6.m0_2;

import app.savedstate.ScannerEvent;

import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Passes each received ScannerEvent to FinderDocumentScannerActivity.r. A fresh instance per
 * invoke means each call keeps its own frame.
 */
public final class FinderActivityFrameCollector extends pg.i_2 implements Function2 {
   /**
    * This is typed Object, and invokeSuspend casts it back to ScannerEvent. That cast holds for
    * values routed through invoke, which casts them first.
    */
   public Object frame;
   public final FinderDocumentScannerActivity activity;

   public FinderActivityFrameCollector(FinderDocumentScannerActivity activity, ng.a_2 continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final ng.a_2 create(Object value, ng.a_2 continuation) {
      FinderActivityFrameCollector collector = new FinderActivityFrameCollector(this.activity, continuation);
      collector.frame = value;
      return collector;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      // A value that is not a ScannerEvent throws ClassCastException here.
      return ((FinderActivityFrameCollector)this.create((ScannerEvent)value, (ng.a_2)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      m0_2.d(result);
      ScannerEvent event = (ScannerEvent)this.frame;
      // r is static and receives the activity fixed at construction, so every collector made by
      // create targets the same activity.
      FinderDocumentScannerActivity.r(this.activity, event);
      return Unit.INSTANCE;
   }
}
