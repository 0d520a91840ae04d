/*
 * Checked exception carrying only a message, with no cause.
 */
package typesystem;

public final class TypeLookupException extends Exception {
    public TypeLookupException(String message) {
        super(message);
    }
}
