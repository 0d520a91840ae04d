/*
 * Data-free action; callers use the one prebuilt INSTANCE object.
 */
package app.importing;

import app.mvi.Action;

public final class ProfileRoute implements Action {

    public static final ProfileRoute INSTANCE = new ProfileRoute();

}
