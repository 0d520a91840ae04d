/*
 * Document action with no payload, reached through its shared INSTANCE singleton.
 */
package app.document.actions;

public final class ShowGridAction implements DocumentAction {
    public static final ShowGridAction INSTANCE = new ShowGridAction();
}
