/*
 * Stateless Action singleton; with no equals override, equality is identity.
 */
package preview;

import app.mvi.Action;

public final class FlagSentinel implements Action {
    public static final FlagSentinel INSTANCE = new FlagSentinel();
}
