/*
 * Marker interface with no members that places document actions under Action.
 */
package app.document.actions;

import app.mvi.Action;

public interface DocumentAction extends Action {
}
