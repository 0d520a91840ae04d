/*
 * Immutable value holder for one boolean, with equality decided by that boolean alone.
 */
package app.detection;

public final class Param {
    public final boolean status;

    public Param(boolean status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Param)) return false;
        Param p = (Param) o;
        return status == p.status;
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so hashes match
        // those of a boxed Boolean.
        return status ? 1231 : 1237;
    }

    @Override
    public String toString() {
        return "Param(status=" + status + ")";
    }

}
