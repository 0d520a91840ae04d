/*
 * Document action with no payload, reached through its shared INSTANCE singleton.
 */
package app.document.actions;

public final class SelectAllAction implements DocumentAction {
    public static final SelectAllAction INSTANCE = new SelectAllAction();
}
