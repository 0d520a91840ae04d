/*
 * Two shared renderers selected by slot. Slot 0 draws the default icon with a modifier built from
 * the value 32, and any other slot draws a placeholder. Both branches skip drawing when the flag
 * check passes.
 */
package app.mainscreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import support.Icons;
import support.PlaceholderKt;

public final class SlotRenderer implements Function2 {
   public static final SlotRenderer paddedSlot = new SlotRenderer(0);
   public static final SlotRenderer plainSlot = new SlotRenderer(1);
   public final int slot;

   public SlotRenderer(int slot) {
      this.slot = slot;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      M0.o_2 composer = (M0.o_2)o;
      int flags = ((Number)o1).intValue();
      M0.t_2 composerImpl;
      switch(this.slot) {
      case 0:
         // When the low two bits equal 2 and z() returns true, O() is called instead of drawing;
         // for example, flags of 3 give 3, so drawing goes ahead.
         if ((flags & 3) == 2 && (composerImpl = (M0.t_2)composer).z()) {
            composerImpl.O();
         } else {
            Y0.p_2 modifier = androidx.compose.foundation.layout.d_2.j(Y0.m_2.a, 32);
            J0.n0_2.b(Icons.defaultIcon(), null, modifier, 0L, composer, 432, 8);
         }
         break;
      default:
         // Same skip check as slot 0, applied before the placeholder is drawn.
         if ((flags & 3) == 2 && (composerImpl = (M0.t_2)composer).z()) {
            composerImpl.O();
         } else {
            PlaceholderKt.showPlaceholder(null, composer, 0, 1);
         }
      }

      return Unit.INSTANCE;
   }
}
