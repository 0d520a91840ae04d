/*
 * Empty class from which the generated Koin scanner module is obtained.
 */
package com.quarinix.feature.scanner.api

class ScannerScreenModule
