/*
 * Holds one shared InstanceProvider, which still yields a new object on each get.
 */
package app.provider;

public abstract class Providers {
    public static final InstanceProvider instanceProvider = new InstanceProvider();
}
