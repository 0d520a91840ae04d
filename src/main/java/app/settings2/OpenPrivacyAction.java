/*
 * Data-free action exposed through a single static INSTANCE value.
 */
package app.settings2;

import app.mvi.Action;

public final class OpenPrivacyAction implements Action {

    public static final OpenPrivacyAction INSTANCE = new OpenPrivacyAction();

}
