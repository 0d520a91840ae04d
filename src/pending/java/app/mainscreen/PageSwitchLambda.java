/*
 * A single two-argument function class that serves two call sites, with kind choosing between
 * them. Kind 0, set by the first constructor, draws a floating menu from a modifier, an enabled
 * switch and four Function0 values. Kind 1, set by the second constructor, draws a LayeredPage
 * through PageLayoutKt.showPage. The shared Object fields hold different types for each kind and
 * are cast back in invoke, so what each field holds depends on which constructor built the
 * instance.
 */
package app.mainscreen;

import com.quarinix.domain.document.page.LayeredPage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.mvi.ActionDispatcher;
import app.support.ComposeScreensKt;
import util.PageLayoutKt;
import util.PageState;

public final class PageSwitchLambda implements Function2 {
   public final Object content;
   public final Object leading;
   public final Object pageState;
   public final Object trailing;
   public final boolean enabled;
   public final int kind;
   public final Y0.p_2 modifier;
   public final int changed;

   public PageSwitchLambda(Y0.p_2 modifier, boolean enabled, Function0 content, Function0 pageState, Function0 leading, Function0 trailing, int changed) {
      // For kind 0, content, pageState, leading and trailing all hold Function0 callbacks.
      this.kind = 0;
      this.modifier = modifier;
      this.enabled = enabled;
      this.content = content;
      this.pageState = pageState;
      this.leading = leading;
      this.trailing = trailing;
      this.changed = changed;
   }

   public PageSwitchLambda(LayeredPage content, PageState pageState, Y0.p_2 modifier, ActionDispatcher leading, boolean enabled, String trailing, int changed) {
      // For kind 1, the same fields hold the page, its PageState, an ActionDispatcher and a
      // String.
      this.kind = 1;
      this.content = content;
      this.pageState = pageState;
      this.modifier = modifier;
      this.leading = leading;
      this.enabled = enabled;
      this.trailing = trailing;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      // Any kind other than 0 takes the page branch, and each branch casts the fields back to the
      // types its constructor stored.
      switch(this.kind) {
      case 0:
         M0.o_2 composer = (M0.o_2)o;
         ((Number)o1).intValue();
         // Sets bit 0 of the stored changed mask before passing it to M0.e_2.d0; for example, a
         // mask of 4 becomes 5.
         int updated = M0.e_2.d0(this.changed | 1);
         ComposeScreensKt.showFloatingMenu(this.modifier, this.enabled, (Function0)this.content, (Function0)this.pageState, (Function0)this.leading, (Function0)this.trailing, composer, updated);
         break;
      default:
         M0.o_2 pageComposer = (M0.o_2)o;
         ((Number)o1).intValue();
         // Same mask step as the menu branch: the stored changed value with bit 0 set.
         int pageUpdated = M0.e_2.d0(this.changed | 1);
         PageLayoutKt.showPage((LayeredPage)this.content, (PageState)this.pageState, this.modifier, (ActionDispatcher)this.leading, this.enabled, (String)this.trailing, pageComposer, pageUpdated);
      }

      return Unit.INSTANCE;
   }
}
