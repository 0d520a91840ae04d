/*
 * Stateless Action singleton; with no equals override, equality is identity.
 */
package preview;

import app.mvi.Action;

public final class OffsetSentinel implements Action {
    public static final OffsetSentinel INSTANCE = new OffsetSentinel();
}
