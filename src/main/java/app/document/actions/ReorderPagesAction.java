/*
 * Document action with no payload, reached through its shared INSTANCE singleton.
 */
package app.document.actions;

public final class ReorderPagesAction implements DocumentAction {
    public static final ReorderPagesAction INSTANCE = new ReorderPagesAction();
}
