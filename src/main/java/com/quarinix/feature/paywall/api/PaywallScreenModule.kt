/*
 * Declares an empty class with no members or behaviour.
 */
package com.quarinix.feature.paywall.api

class PaywallScreenModule
