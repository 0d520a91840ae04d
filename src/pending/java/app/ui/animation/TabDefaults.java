/*
 * Holds two shared static values built once at class load, each from an integer key, a
 * TabContentLambda instance and false.
 */
package app.ui.animation;

import U0.a_2;

public abstract class TabDefaults {

    public static final a_2 primaryColors =
            new a_2(-1168072049, TabContentLambda.defaultInstance, false);
    public static final a_2 secondaryColors =
            new a_2(36827590, TabContentLambda.alternateInstance, false);
}
