/*
 * Declares only an empty class, with no members, state or behaviour.
 */
package com.quarinix.feature.preview.api

class PreviewScreenModule
