/*
 * Abstract class with no members of its own that only extends TapAnalyticsKt.
 */
package app.ui.theme;

import app.support.TapAnalyticsKt;

public abstract class ComposableBase extends TapAnalyticsKt {
}
