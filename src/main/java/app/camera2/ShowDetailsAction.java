/*
 * Shared INSTANCE of a field-less Action; equality is reference-based.
 */
package app.camera2;

import app.mvi.Action;

public final class ShowDetailsAction implements Action {
    public static final ShowDetailsAction INSTANCE = new ShowDetailsAction();
}
