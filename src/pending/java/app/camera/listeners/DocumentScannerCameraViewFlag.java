/*
 * Collects a Boolean flow for one DocumentScannerCameraView. invoke sends the value through
 * create, which builds a new collector on the same view and stores the unboxed flag. It then runs
 * invokeSuspend on that collector, which calls the static b with the view and flag and returns
 * Unit.
 */
package app.camera.listeners;

import S6.m0_2;

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Forwards each emitted Boolean to DocumentScannerCameraView.b.
 */
public final class DocumentScannerCameraViewFlag extends pg.i_2 implements Function2 {
   /**
    * In the shown code only create writes this, and only on the collector it returns, so the
    * instance that receives invoke keeps false.
    */
   public boolean flag;
   public final DocumentScannerCameraView view;

   public DocumentScannerCameraViewFlag(DocumentScannerCameraView view, ng.a_2 continuation) {
      super(2, continuation);
      this.view = view;
   }

   @Override
   public final ng.a_2 create(Object value, ng.a_2 continuation) {
      DocumentScannerCameraViewFlag collector = new DocumentScannerCameraViewFlag(this.view, continuation);
      // Unboxing throws NullPointerException on a null value, before b is reached.
      collector.flag = (Boolean)value;
      return collector;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      // Going through create gives each emission its own instance, so one emission's flag never
      // overwrites another's.
      return ((DocumentScannerCameraViewFlag)this.create((Boolean)value, (ng.a_2)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      m0_2.d(result);
      boolean flag = this.flag;
      DocumentScannerCameraView view = this.view;
      // b is static and takes the view explicitly. create copies the view fixed at construction
      // into every collector.
      DocumentScannerCameraView.b(view, flag);
      return Unit.INSTANCE;
   }
}
