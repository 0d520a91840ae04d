/*
 * Action with no fields, handed out as a single static instance.
 */
package app.importing;

import app.mvi.Action;

public final class RefreshRoute implements Action {

    public static final RefreshRoute INSTANCE = new RefreshRoute();

}
