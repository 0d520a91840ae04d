/*
 * Field-free action; every use goes through the single INSTANCE.
 */
package app.settings2;

import app.mvi.Action;

public final class LogoutAction implements Action {

    public static final LogoutAction INSTANCE = new LogoutAction();

}
