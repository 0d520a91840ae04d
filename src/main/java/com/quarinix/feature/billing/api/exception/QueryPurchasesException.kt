/*
 * Purchase query failure holding the response code; debugMessage also becomes the exception
 * message.
 */
package com.quarinix.feature.billing.api.exception

class QueryPurchasesException(
    val responseCode: Int,
    val debugMessage: String
) : Exception(debugMessage)
