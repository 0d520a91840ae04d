/*
 * Stateless Action singleton; with no equals override, equality is identity.
 */
package preview;

import app.mvi.Action;

public final class GateSentinel implements Action {
    public static final GateSentinel INSTANCE = new GateSentinel();
}
