// Minified Ktor logging names in the first commit's compiled code (app.di4.ConfigBlock 20, installed
// with Logging by ClientConfigurator).
package wd

typealias l_2 = io.ktor.client.plugins.logging.Logging.Config

typealias e_2 = io.ktor.client.plugins.logging.LogLevel
