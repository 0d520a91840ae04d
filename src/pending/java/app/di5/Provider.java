package app.di5;

/**
 * Adds no members; implementing jg.Provider is all it takes.
 */
public interface Provider extends jg.Provider {
}
