/*
 * Stateless action whose one reusable instance lives in INSTANCE.
 */
package app.settings2;

import app.mvi.Action;

public final class OpenLicensesAction implements Action {

    public static final OpenLicensesAction INSTANCE = new OpenLicensesAction();

}
