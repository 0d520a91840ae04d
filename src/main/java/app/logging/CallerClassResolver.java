/*
 * Makes the protected SecurityManager.getClassContext public; it returns the classes on the
 * current call stack.
 */
package app.logging;

public final class CallerClassResolver extends SecurityManager {
    @Override
    public final Class[] getClassContext() {
        return super.getClassContext();
    }
}
