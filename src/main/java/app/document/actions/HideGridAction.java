/*
 * Document action with no payload, reached through its shared INSTANCE singleton.
 */
package app.document.actions;

public final class HideGridAction implements DocumentAction {
    public static final HideGridAction INSTANCE = new HideGridAction();
}
