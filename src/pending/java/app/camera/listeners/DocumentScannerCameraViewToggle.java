/*
 * Mirrors a Boolean auto-snapping flag onto the scanner's snap controller. create copies each
 * emitted value into a new instance, and invokeSuspend calls enableAutoSnapping for true and
 * disableAutoSnapping for false.
 */
package app.camera.listeners;

import S6.m0_2;

import app.orientation.DocumentScannerListener;

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DocumentScannerCameraViewToggle extends pg.i_2 implements Function2 {
   public boolean autoSnapping;
   public final DocumentScannerCameraView view;

   public DocumentScannerCameraViewToggle(DocumentScannerCameraView view, ng.a_2 continuation) {
      super(2, continuation);
      this.view = view;
   }

   @Override
   public final ng.a_2 create(Object value, ng.a_2 continuation) {
      DocumentScannerCameraViewToggle collector = new DocumentScannerCameraViewToggle(this.view, continuation);
      // A null value fails on unboxing with NullPointerException.
      collector.autoSnapping = (Boolean)value;
      return collector;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      return ((DocumentScannerCameraViewToggle)this.create((Boolean)value, (ng.a_2)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      m0_2.d(result);
      boolean enabled = this.autoSnapping;
      DocumentScannerCameraView view = this.view;
      // Each emission is applied in full, so repeating a value calls the same method again. The
      // snap controller is reached through the view controller cast to DocumentScannerListener,
      // which throws ClassCastException for any other controller type.
      if(enabled) {
         ((DocumentScannerListener)view.getBinding().i.getViewController()).scannerView.detectionController.snapController.enableAutoSnapping();
      } else {
         ((DocumentScannerListener)view.getBinding().i.getViewController()).scannerView.detectionController.snapController.disableAutoSnapping();
      }

      return Unit.INSTANCE;
   }
}
