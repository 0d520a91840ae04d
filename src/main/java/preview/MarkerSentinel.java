/*
 * Stateless Action singleton; with no equals override, equality is identity.
 */
package preview;

import app.mvi.Action;

public final class MarkerSentinel implements Action {
    public static final MarkerSentinel INSTANCE = new MarkerSentinel();
}
