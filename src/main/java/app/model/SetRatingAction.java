/*
 * Action that carries one integer rating, with value equality on that rating.
 */
package app.model;

import app.mvi.Action;

public final class SetRatingAction implements Action {
    public final int rating;

    public SetRatingAction(int rating) {
        this.rating = rating;
    }

    /**
     * Equal only to another SetRatingAction with the same rating. hashCode is the rating itself,
     * so two SetRatingAction(3) objects are equal and both hash to 3.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetRatingAction)) {
            return false;
        }
        SetRatingAction setRatingAction = (SetRatingAction) obj;
        return this.rating == setRatingAction.rating;
    }

    public final int hashCode() {
        return this.rating;
    }

    /**
     * For example, rating 4 prints as SetRatingAction(rating=4).
     */
    public final String toString() {
        return new StringBuilder("SetRatingAction(rating=").append(this.rating).append(')').toString();
    }
}
