package app.orientation;

/**
 * Declares no members and serves only as a type.
 */
public interface OrientationSource {
}
