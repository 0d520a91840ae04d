/*
 * Immutable value holding three visibility switches for the main screen: the add menu, the overlay
 * progress and the analytics consent dialog. equals, hashCode and toString each cover the same
 * three fields in the same order, so states with equal switches compare equal and hash alike.
 */
package app.mainscreen;

public final class MainScreenState {
   public final boolean isAddMenuVisible;
   public final boolean isOverlayProgressVisible;
   public final boolean isAnalyticConsentDialogVisible;

   public MainScreenState(boolean isAddMenuVisible, boolean isOverlayProgressVisible, boolean isAnalyticConsentDialogVisible) {
      this.isAddMenuVisible = isAddMenuVisible;
      this.isOverlayProgressVisible = isOverlayProgressVisible;
      this.isAnalyticConsentDialogVisible = isAnalyticConsentDialogVisible;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MainScreenState)) {
         return false;
      } else {
         MainScreenState state = (MainScreenState)other;
         // Fields are compared in declaration order, and the first mismatch returns false.
         if (this.isAddMenuVisible != state.isAddMenuVisible) {
            return false;
         } else if (this.isOverlayProgressVisible != state.isOverlayProgressVisible) {
            return false;
         } else {
            return this.isAnalyticConsentDialogVisible == state.isAnalyticConsentDialogVisible;
         }
      }
   }

   @Override
   public int hashCode() {
      // Each boolean maps to 1231 when true and 1237 when false, folded with multiplier 31; with
      // all three false this gives (1237*31+1237)*31+1237 = 1228341.
      return ((this.isAddMenuVisible ? 1231 : 1237) * 31 + (this.isOverlayProgressVisible ? 1231 : 1237)) * 31
            + (this.isAnalyticConsentDialogVisible ? 1231 : 1237);
   }

   @Override
   public String toString() {
      return new StringBuilder("MainScreenState(isAddMenuVisible=").append(this.isAddMenuVisible)
            .append(", isOverlayProgressVisible=").append(this.isOverlayProgressVisible)
            .append(", isAnalyticConsentDialogVisible=").append(this.isAnalyticConsentDialogVisible).append(')').toString();
   }
}
