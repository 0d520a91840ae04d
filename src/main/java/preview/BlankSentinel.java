/*
 * Stateless Action singleton; with no equals override, equality is identity.
 */
package preview;

import app.mvi.Action;

public final class BlankSentinel implements Action {
    public static final BlankSentinel INSTANCE = new BlankSentinel();
}
