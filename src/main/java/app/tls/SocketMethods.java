/*
 * Immutable holder for three reflected Method handles, named for ALPN protocol getters and a
 * setter.
 */
package app.tls;

import java.lang.reflect.Method;

public final class SocketMethods {
    public final Method getAlpnMethod;
    public final Method getAlpnSelectedProtocol;
    public final Method setAlpnProtocols;

    /**
     * Argument order differs from field order: the second argument becomes setAlpnProtocols and
     * the third becomes getAlpnSelectedProtocol.
     */
    public SocketMethods(Method method, Method method2, Method method3) {
        this.getAlpnMethod = method;
        this.setAlpnProtocols = method2;
        this.getAlpnSelectedProtocol = method3;
    }
}
