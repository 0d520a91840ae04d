// Minified Ktor timeout configuration in the first commit's compiled code (app.di4.ConfigBlock 19,
// installed with HttpTimeout by ClientConfigurator).
package td

typealias K_2 = io.ktor.client.plugins.HttpTimeout.HttpTimeoutCapabilityConfiguration
