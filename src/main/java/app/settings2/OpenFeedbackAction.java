/*
 * Action carrying no data, reused through its single static INSTANCE.
 */
package app.settings2;

import app.mvi.Action;

public final class OpenFeedbackAction implements Action {

    public static final OpenFeedbackAction INSTANCE = new OpenFeedbackAction();

}
