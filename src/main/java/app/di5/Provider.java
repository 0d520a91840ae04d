package app.di5;

/**
 * Adds no members; implementing javax.inject.Provider is all it takes.
 */
public interface Provider extends javax.inject.Provider {
}
