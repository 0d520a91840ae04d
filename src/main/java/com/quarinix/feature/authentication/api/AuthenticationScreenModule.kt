/*
 * Declares an empty class whose instance feeds the generated Koin module extension.
 */
package com.quarinix.feature.authentication.api

class AuthenticationScreenModule
