/*
 * Reacts to each Unit emission by taking a picture through the scanner's snap controller. It does
 * so only when the shutter button has a click listener at that moment, and it disables that button
 * before the capture call.
 */
package app.camera.listeners;

import S6.m0_2;

import app.orientation.DocumentScannerListener;

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DocumentScannerCameraViewShutter extends pg.i_2 implements Function2 {
   public final DocumentScannerCameraView view;

   public DocumentScannerCameraViewShutter(DocumentScannerCameraView view, ng.a_2 continuation) {
      super(2, continuation);
      this.view = view;
   }

   @Override
   public final ng.a_2 create(Object value, ng.a_2 continuation) {
      // The emitted value carries no data, so the new instance only needs the view.
      return new DocumentScannerCameraViewShutter(this.view, continuation);
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      return ((DocumentScannerCameraViewShutter)this.create((Unit)value, (ng.a_2)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      m0_2.d(result);
      DocumentScannerCameraView view = this.view;
      // only snap when the shutter button is wired up
      if(view.getBinding().t.hasOnClickListeners()) {
         // Once disabled, the button ignores further taps, since a disabled Android view receives
         // no clicks, until other code enables it again.
         view.C0.t.setEnabled(false);
         ((DocumentScannerListener)view.C0.i.getViewController()).scannerView.detectionController.snapController.takePicture();
      }

      return Unit.INSTANCE;
   }
}
