/*
 * Empty class that anchors the Koin module generated by KSP.
 */
package com.quarinix.feature.preference.api

class PreferenceScreenModule
