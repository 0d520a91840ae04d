/*
 * Two-argument function that redraws a labeled field from its stored title, icon, subtitle, weight
 * and click handler. It draws through ComposeScreensKt.showLabeledField, using the composer passed
 * as the first argument.
 */
package app.mainscreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.support.ComposeScreensKt;

public final class ToolbarSection implements Function2 {
   public final int changed;
   public final String title;
   public final androidx.compose.ui.graphics.vector.ImageVector icon;
   public final String subtitle;
   public final float weight;
   public final Function0 onClick;

   public ToolbarSection(String title, androidx.compose.ui.graphics.vector.ImageVector icon, String subtitle, float weight, Function0 onClick, int changed) {
      this.title = title;
      this.icon = icon;
      this.subtitle = subtitle;
      this.weight = weight;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)o;
      ((Number)o1).intValue();
      // Sets bit 0 of the stored changed mask before updateChangedFlags; for example, a mask of 6
      // becomes 7. The second argument is only read as a Number and plays no other part.
      int updated = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      ComposeScreensKt.showLabeledField(this.title, this.icon, this.subtitle, this.weight, this.onClick, composer, updated);
      return Unit.INSTANCE;
   }
}
