/*
 * Empty class whose generated Koin module is exposed as viewerScreenModule.
 */
package com.quarinix.feature.viewer.api

class ViewerScreenModule
