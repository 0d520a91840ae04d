package app.flow6;

/**
 * Fields of an interface are implicitly public, static and final.
 */
public interface Constants {
    int DEFAULT_VALUE = 0;
}
