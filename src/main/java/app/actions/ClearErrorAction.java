/*
 * Action with no fields, used through the shared INSTANCE constant.
 */
package app.actions;

import app.mvi.Action;

public final class ClearErrorAction implements Action {
    public static final ClearErrorAction INSTANCE = new ClearErrorAction();
}
