/*
 * Stateless Action with no shared instance; each new one equals only itself.
 */
package app.camera2;

import app.mvi.Action;

public final class EmptyAction implements Action {
}
