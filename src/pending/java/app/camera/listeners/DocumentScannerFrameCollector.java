/*
 * Forwards each collected ScannerEvent, together with the activity this collector was built for,
 * to the static DocumentScannerActivity.r, using one fresh instance per event.
 */
package app.camera.listeners;

import S6.m0_2;

import app.savedstate.ScannerEvent;

import io.gallero.sdk.ui.view.camera.DocumentScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DocumentScannerFrameCollector extends pg.i_2 implements Function2 {
   public Object frame;
   public final DocumentScannerActivity activity;

   public DocumentScannerFrameCollector(DocumentScannerActivity activity, ng.a_2 continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final ng.a_2 create(Object value, ng.a_2 continuation) {
      DocumentScannerFrameCollector collector = new DocumentScannerFrameCollector(this.activity, continuation);
      // Stored untyped; invoke casts to ScannerEvent before calling create, so a value of another
      // type fails there with ClassCastException.
      collector.frame = value;
      return collector;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      return ((DocumentScannerFrameCollector)this.create((ScannerEvent)value, (ng.a_2)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      m0_2.d(result);
      // For values that came through invoke this cast cannot fail; a direct create call with
      // another type would throw ClassCastException here instead.
      ScannerEvent event = (ScannerEvent)this.frame;
      DocumentScannerActivity.r(this.activity, event);
      return Unit.INSTANCE;
   }
}
