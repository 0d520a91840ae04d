/*
 * Contract for testing whether an SSLSocket matches and for building a SocketAdapter for it.
 */
package app.tls;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory {
    boolean matchesSocket(SSLSocket sSLSocket);

    SocketAdapter createSocketAdapter(SSLSocket sSLSocket);
}
