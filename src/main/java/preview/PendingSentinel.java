/*
 * Stateless Action singleton; with no equals override, equality is identity.
 */
package preview;

import app.mvi.Action;

public final class PendingSentinel implements Action {
    public static final PendingSentinel INSTANCE = new PendingSentinel();
}
