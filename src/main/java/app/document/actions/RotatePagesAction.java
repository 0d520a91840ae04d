/*
 * Document action with no payload, exposed as one shared INSTANCE singleton.
 */
package app.document.actions;

public final class RotatePagesAction implements DocumentAction {
    public static final RotatePagesAction INSTANCE = new RotatePagesAction();
}
