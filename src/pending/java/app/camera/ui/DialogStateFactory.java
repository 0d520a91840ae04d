/*
 * Builds a fixed PlaceholderSpec; a null text adds one resource id, and withSecondary adds
 * another.
 */
package app.camera.ui;

public final class DialogStateFactory {

    public static PlaceholderSpec createDialogState(String text, boolean withSecondary) {
        return new PlaceholderSpec(true, false, 2131231090, text, text == null ? Integer.valueOf(2131886184) : null, withSecondary ? Integer.valueOf(2131887097) : null, false, 226);
    }
}
