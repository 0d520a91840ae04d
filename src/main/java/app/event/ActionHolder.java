/*
 * Holds one mutable two-argument Kotlin callback, which stays null until a caller assigns it.
 */
package app.event;

import kotlin.jvm.functions.Function2;

public final class ActionHolder {
    public Function2 callback;
}
