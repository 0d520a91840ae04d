/*
 * Exposes the shared TextFieldDefaults instance through one static field.
 */
package app.core2;

public abstract class DefaultsHolder {
    public static final TextFieldDefaults defaults = TextFieldDefaults.INSTANCE;
}
