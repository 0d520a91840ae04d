// Minified Ktor timeout configuration in the first commit's compiled code (app.di4.ConfigBlock 19,
// installed with HttpTimeout by ClientConfigurator).
package td

typealias K_2 = io.ktor.client.plugins.HttpTimeout.HttpTimeoutCapabilityConfiguration

/** The timeout plugin's key, as the compiled code names it (installed with ConfigBlock 19). */
object N_2 {
    val d = io.ktor.client.plugins.HttpTimeout
}
