/*
 * Field-free action; each new instance is a distinct object compared by identity.
 */
package app.importing;

import app.mvi.Action;

public final class BackRoute implements Action {
}
