/*
 * Declares one abstract label accessor that subclasses implement to supply display text.
 */
package app.camera.ui;

public abstract class TextProvider {
    public abstract String getLabel();
}
