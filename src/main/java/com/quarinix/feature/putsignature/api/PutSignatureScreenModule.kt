/*
 * Empty class whose generated Koin module is exposed as putSignatureScreenModules.
 */
package com.quarinix.feature.putsignature.api

class PutSignatureScreenModule
