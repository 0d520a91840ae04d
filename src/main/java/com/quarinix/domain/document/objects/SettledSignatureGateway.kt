/*
 * Fixes the page-object gateway contract to SettledSignature and adds no methods.
 */
package com.quarinix.domain.document.objects

interface SettledSignatureGateway : SettledPageObjectGateway<SettledSignature>
