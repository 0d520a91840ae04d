/*
 * Lists the two Australia Post customer formats in JSON configuration.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonAustraliaPostCustomerFormat {
    NUMERIC,
    ALPHA_NUMERIC,
}
