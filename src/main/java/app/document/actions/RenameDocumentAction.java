/*
 * Document action with no payload, exposed as one shared INSTANCE singleton.
 */
package app.document.actions;

public final class RenameDocumentAction implements DocumentAction {
    public static final RenameDocumentAction INSTANCE = new RenameDocumentAction();
}
