/*
 * Delivers each collected ScannerEvent to DocumentScannerActivity.r along with the stored
 * activity. A separate instance per event means the frame field is never shared between emissions.
 * Its behaviour matches DocumentScannerFrameCollector line for line.
 */
package app.camera.listeners;

import S6.m0_2;

import app.savedstate.ScannerEvent;

import io.gallero.sdk.ui.view.camera.DocumentScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DocumentScannerFrameCollectorAlt extends pg.i_2 implements Function2 {
   /**
    * Held as Object and cast to ScannerEvent only when invokeSuspend runs.
    */
   public Object frame;
   public final DocumentScannerActivity activity;

   public DocumentScannerFrameCollectorAlt(DocumentScannerActivity activity, ng.a_2 continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final ng.a_2 create(Object value, ng.a_2 continuation) {
      DocumentScannerFrameCollectorAlt collector = new DocumentScannerFrameCollectorAlt(this.activity, continuation);
      collector.frame = value;
      return collector;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      // The ScannerEvent cast throws ClassCastException for any other value type before a new
      // instance is made.
      return ((DocumentScannerFrameCollectorAlt)this.create((ScannerEvent)value, (ng.a_2)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      m0_2.d(result);
      ScannerEvent event = (ScannerEvent)this.frame;
      DocumentScannerActivity.r(this.activity, event);
      return Unit.INSTANCE;
   }
}
