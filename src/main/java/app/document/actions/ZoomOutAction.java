/*
 * Document action with no payload, reached through its shared INSTANCE singleton.
 */
package app.document.actions;

public final class ZoomOutAction implements DocumentAction {
    public static final ZoomOutAction INSTANCE = new ZoomOutAction();
}
