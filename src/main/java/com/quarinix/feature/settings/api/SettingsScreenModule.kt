/*
 * Declares an empty class with no members or behavior.
 */
package com.quarinix.feature.settings.api

class SettingsScreenModule
