/*
 * Declares a class with no members, constructor arguments or behaviour.
 */
package com.quarinix.feature.scanlist.api

class ScanListScreenModule
