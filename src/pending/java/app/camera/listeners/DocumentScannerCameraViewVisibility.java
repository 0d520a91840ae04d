/*
 * Drives the visibility of a child view from a Boolean flow. invoke passes the value through
 * create, which builds a new collector on the same DocumentScannerCameraView and stores the
 * unboxed Boolean. invoke then runs invokeSuspend on that collector to apply the value and returns
 * Unit.
 */
package app.camera.listeners;

import S6.m0_2;

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Sets the visibility of the view's D0.d child from each emitted Boolean.
 */
public final class DocumentScannerCameraViewVisibility extends pg.i_2 implements Function2 {
   public boolean visible;
   public final DocumentScannerCameraView view;

   public DocumentScannerCameraViewVisibility(DocumentScannerCameraView view, ng.a_2 continuation) {
      super(2, continuation);
      this.view = view;
   }

   @Override
   public final ng.a_2 create(Object value, ng.a_2 continuation) {
      DocumentScannerCameraViewVisibility collector = new DocumentScannerCameraViewVisibility(this.view, continuation);
      // Unboxing throws NullPointerException if the flow emits null, so a null changes no
      // visibility.
      collector.visible = (Boolean)value;
      return collector;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      // The (Boolean) cast throws ClassCastException for any other emitted type, before create
      // runs.
      return ((DocumentScannerCameraViewVisibility)this.create((Boolean)value, (ng.a_2)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      m0_2.d(result);
      boolean visible = this.visible;
      // This is the view given at construction, which create passes on unchanged to each new
      // collector.
      DocumentScannerCameraView view = this.view;
      // This is inverted: true hides D0.d with GONE (8) and false shows it with VISIBLE (0).
      if(visible) {
         view.D0.d.setVisibility(8);
      } else {
         view.D0.d.setVisibility(0);
      }

      return Unit.INSTANCE;
   }
}
