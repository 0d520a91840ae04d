/*
 * Stateless action exposed as one static, reusable INSTANCE value.
 */
package app.settings2;

import app.mvi.Action;

public final class MarkReadAction implements Action {

    public static final MarkReadAction INSTANCE = new MarkReadAction();

}
