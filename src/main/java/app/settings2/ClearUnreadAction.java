/*
 * Action with no data, shared as one prebuilt INSTANCE object.
 */
package app.settings2;

import app.mvi.Action;

public final class ClearUnreadAction implements Action {

    public static final ClearUnreadAction INSTANCE = new ClearUnreadAction();

}
