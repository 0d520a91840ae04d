/*
 * PreferenceReader subclass with no members of its own, so it behaves exactly like its parent.
 */
package app.core;

import app.support.PreferenceReader;

public final class DefaultHolder extends PreferenceReader {}
