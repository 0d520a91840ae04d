/*
 * Field-less Action whose equality is identity, since equals is not overridden; dispatch the
 * shared INSTANCE.
 */
package app.action;

import app.mvi.Action;

public final class ProcessingFailedAction implements Action {

    public static final ProcessingFailedAction INSTANCE = new ProcessingFailedAction();
}
