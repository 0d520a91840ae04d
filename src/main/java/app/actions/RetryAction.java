/*
 * Action with no fields, used through the shared INSTANCE constant.
 */
package app.actions;

import app.mvi.Action;

public final class RetryAction implements Action {
    public static final RetryAction INSTANCE = new RetryAction();
}
