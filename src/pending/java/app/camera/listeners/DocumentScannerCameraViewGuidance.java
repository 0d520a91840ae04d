/*
 * Collects a Boolean flag. create gives each emission its own instance, and invokeSuspend sets
 * contour detection on the scanner's view controller to the opposite of the flag.
 */
package app.camera.listeners;

import S6.m0_2;

import app.orientation.DocumentScannerListener;

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DocumentScannerCameraViewGuidance extends pg.i_2 implements Function2 {
   public boolean guidanceEnabled;
   public final DocumentScannerCameraView view;

   public DocumentScannerCameraViewGuidance(DocumentScannerCameraView view, ng.a_2 continuation) {
      super(2, continuation);
      this.view = view;
   }

   @Override
   public final ng.a_2 create(Object value, ng.a_2 continuation) {
      DocumentScannerCameraViewGuidance collector = new DocumentScannerCameraViewGuidance(this.view, continuation);
      // Unboxing cast: a null value throws NullPointerException here.
      collector.guidanceEnabled = (Boolean)value;
      return collector;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      return ((DocumentScannerCameraViewGuidance)this.create((Boolean)value, (ng.a_2)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      m0_2.d(result);
      // The flag is inverted before use: true disables contour detection and false enables it. The
      // view controller must be a DocumentScannerListener or the cast throws ClassCastException.
      boolean guidance = this.guidanceEnabled;
      DocumentScannerCameraView view = this.view;
      ((DocumentScannerListener)view.getBinding().i.getViewController()).setContourDetectionEnabled(guidance ^ true);
      return Unit.INSTANCE;
   }
}
