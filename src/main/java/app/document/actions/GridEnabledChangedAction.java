/*
 * Document action carrying one immutable flag saying whether the grid is enabled.
 */
package app.document.actions;

public final class GridEnabledChangedAction implements DocumentAction {
    public final boolean isEnabled;

    public GridEnabledChangedAction(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
