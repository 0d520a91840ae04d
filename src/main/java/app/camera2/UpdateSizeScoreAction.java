/*
 * Immutable Action that wraps one float score, with equality, hashing and text form all taken from
 * that value.
 */
package app.camera2;

import app.mvi.Action;


public final class UpdateSizeScoreAction implements Action {
    public final float score;

    public UpdateSizeScoreAction(float score) {
        this.score = score;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UpdateSizeScoreAction)) {
            return false;
        }
        UpdateSizeScoreAction other = (UpdateSizeScoreAction) o;
        // Float.compare(0.0f, -0.0f) returns 1, so these two scores count as different actions,
        // while two NaN scores count as equal; this agrees with Float.hashCode.
        return Float.compare(score, other.score) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(score);
    }

    @Override
    public final String toString() {
        return new StringBuilder("UpdateSizeScoreAction(score=").append(score).append(')').toString();
    }
}
