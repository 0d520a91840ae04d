/*
 * Holds two no-op connection hooks, one receiver-style for plain HTTP connections and one for
 * HTTPS connections.
 */
package app.network2

import java.net.HttpURLConnection

import javax.net.ssl.HttpsURLConnection

class ConnectionConfigurer private constructor() {
	companion object {
		val plainHandler: HttpURLConnection.() -> Unit =
		{

		}

		val secureHandler: (HttpsURLConnection) -> Unit =
		{

		}
	}
}
