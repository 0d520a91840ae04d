/*
 * Document action with no payload, exposed as one shared INSTANCE singleton.
 */
package app.document.actions;

public final class ClearSelectionAction implements DocumentAction {
    public static final ClearSelectionAction INSTANCE = new ClearSelectionAction();
}
