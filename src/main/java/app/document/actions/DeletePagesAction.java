/*
 * Document action with no payload, reached through its shared INSTANCE singleton.
 */
package app.document.actions;

public final class DeletePagesAction implements DocumentAction {
    public static final DeletePagesAction INSTANCE = new DeletePagesAction();
}
