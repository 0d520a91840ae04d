/*
 * An empty class whose Koin module is generated and exposed as signatureScreenModule.
 */
package com.quarinix.feature.signature.api

public class SignatureScreenModule
