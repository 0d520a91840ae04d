/*
 * Data-free Action with no equals override, so equality is identity; reuse the shared INSTANCE.
 */
package app.action;

import app.mvi.Action;

public final class ProcessingCancelledAction implements Action {

    public static final ProcessingCancelledAction INSTANCE = new ProcessingCancelledAction();
}
