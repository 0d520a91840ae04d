/*
 * Document action with no payload, exposed as one shared INSTANCE singleton.
 */
package app.document.actions;

public final class ExportDocumentAction implements DocumentAction {
    public static final ExportDocumentAction INSTANCE = new ExportDocumentAction();
}
