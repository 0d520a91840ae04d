/*
 * Stateless Action singleton; with no equals override, equality is identity.
 */
package preview;

import app.mvi.Action;

public final class QueueSentinel implements Action {
    public static final QueueSentinel INSTANCE = new QueueSentinel();
}
