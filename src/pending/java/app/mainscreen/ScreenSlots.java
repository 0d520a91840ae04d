/*
 * Holds two static U0.a_2 instances, created when the class loads, around the padded and plain
 * SlotRenderer singletons.
 */
package app.mainscreen;

public abstract class ScreenSlots {
   public static final U0.a_2 primaryContent;
   public static final U0.a_2 secondaryContent;

   static {
      primaryContent = new U0.a_2(300998037, SlotRenderer.paddedSlot, false);
      secondaryContent = new U0.a_2(-992405531, SlotRenderer.plainSlot, false);
   }
}
