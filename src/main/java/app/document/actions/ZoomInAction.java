/*
 * Document action with no payload, exposed as one shared INSTANCE singleton.
 */
package app.document.actions;

public final class ZoomInAction implements DocumentAction {
    public static final ZoomInAction INSTANCE = new ZoomInAction();
}
