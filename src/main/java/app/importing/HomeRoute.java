/*
 * Stateless action whose single reusable instance is held in INSTANCE.
 */
package app.importing;

import app.mvi.Action;

public final class HomeRoute implements Action {

    public static final HomeRoute INSTANCE = new HomeRoute();
}
