/*
 * Stateless Action singleton; with no equals override, equality is identity.
 */
package preview;

import app.mvi.Action;

public final class LatchSentinel implements Action {
    public static final LatchSentinel INSTANCE = new LatchSentinel();
}
