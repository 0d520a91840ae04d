/*
 * Document action with no payload, exposed as one shared INSTANCE singleton.
 */
package app.document.actions;

public final class ShareDocumentAction2 implements DocumentAction {
    public static final ShareDocumentAction2 INSTANCE = new ShareDocumentAction2();
}
