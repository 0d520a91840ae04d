/*
 * Exposes one SharedInstance, created eagerly when the class initializes.
 */
package app.billing2;

import app.util2.SingletonBase;

public final class SharedInstance extends SingletonBase {
    public static final SharedInstance instance = new SharedInstance();
}
