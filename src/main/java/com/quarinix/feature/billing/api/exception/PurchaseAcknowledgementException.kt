/*
 * Acknowledgement failure holding the response code; debugMessage doubles as the exception
 * message.
 */
package com.quarinix.feature.billing.api.exception

class PurchaseAcknowledgementException(
    val responseCode: Int,
    val debugMessage: String
) : Exception(debugMessage)
