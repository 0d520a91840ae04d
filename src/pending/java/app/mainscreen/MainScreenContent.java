/*
 * Holds two static U0.a_2 instances, created once when the class loads, that wrap the title label
 * and the action label contents.
 */
package app.mainscreen;

public abstract class MainScreenContent {
   public static final U0.a_2 headerContent;
   public static final U0.a_2 footerContent;

   static {
      headerContent = new U0.a_2(-258993767, ButtonLabelContent.TITLE_LABEL, false);
      footerContent = new U0.a_2(727637250, ButtonLabelContent.ACTION_LABEL, false);
   }
}
