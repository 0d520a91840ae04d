/*
 * Field-free action exposed as one shared instance, INSTANCE, for reuse.
 */
package app.importing;

import app.mvi.Action;

public final class ExitRoute implements Action {

    public static final ExitRoute INSTANCE = new ExitRoute();

}
