/*
 * Draws one CameraEvent in one of two ways, chosen by kind. Kind 0 shows the event's icon drawable
 * with its resolved label, and any other kind shows only the resolved label as text.
 */
package app.mainscreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.support.HostAndResourceUtils;
import app.support.StringResolver;

public final class ScreenContentRenderer implements Function2 {
   public final int kind;
   public final CameraEvent event;

   public ScreenContentRenderer(CameraEvent event, int kind) {
      this.kind = kind;
      this.event = event;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      M0.o_2 composer = (M0.o_2)o;
      M0.t_2 composerImpl;
      // When the low two bits of the second argument equal 2 and z() on the composer returns true,
      // it calls O() and draws nothing; for example, flags of 6 give 6 & 3 = 2.
      if ((((Number)o1).intValue() & 3) == 2 && (composerImpl = (M0.t_2)composer).z()) {
         composerImpl.O();

         return Unit.INSTANCE;
      } else {
         switch(this.kind) {
         case 0:
            CameraEvent iconEvent = this.event;
            // The icon resource is loaded and the label string is resolved through the same
            // composer before both are passed on.
            J0.n0_2.a(HostAndResourceUtils.loadDrawableResource(iconEvent.iconRes, composer, 0), StringResolver.resolve(composer, iconEvent.label), null, 0L, composer, 0, 12);
            break;
         default:
            CameraEvent textEvent = this.event;
            J0.b3_2.b(StringResolver.resolve(composer, textEvent.label), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
         }

         return Unit.INSTANCE;
      }
   }
}
