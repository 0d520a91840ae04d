/*
 * Zero-argument callback that passes a fixed value, picked by kind, to the wrapped one-argument
 * callback and returns Unit.
 */
package app.mainscreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import preference.PreferenceSource;

public final class SelectionCallback implements Function0 {
   public final int kind;
   public final Function1 callback;

   public SelectionCallback(Function1 callback, int kind) {
      this.kind = kind;
      this.callback = callback;
   }

   @Override
   public final Object invoke() {
      Unit result;
      // Kinds 0 and 2 pass false, kind 1 passes true, kind 3 passes Default and kind 4 passes
      // Actual. Any other value, negatives included, falls to Overridden; for example, kind 7
      // sends PreferenceSource.Overridden.
      switch(this.kind) {
      case 0:
         this.callback.invoke(Boolean.FALSE);
         result = Unit.INSTANCE;
         break;
      case 1:
         this.callback.invoke(Boolean.TRUE);
         result = Unit.INSTANCE;
         break;
      case 2:
         this.callback.invoke(Boolean.FALSE);
         result = Unit.INSTANCE;
         break;
      case 3:
         this.callback.invoke(PreferenceSource.Default);
         result = Unit.INSTANCE;
         break;
      case 4:
         this.callback.invoke(PreferenceSource.Actual);
         result = Unit.INSTANCE;
         break;
      default:
         this.callback.invoke(PreferenceSource.Overridden);
         result = Unit.INSTANCE;
      }

      return result;
   }
}
