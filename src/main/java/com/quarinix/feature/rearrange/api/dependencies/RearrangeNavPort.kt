/*
 * Abstracts the Rearrange feature's outward navigation: route methods build Events for the host to
 * dispatch, and the host supplies the sharing screen composable.
 */
package com.quarinix.feature.rearrange.api.dependencies

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.Flow
import app.events.Event
import app.events.NavigationController

/**
 * Port for navigation out of the Rearrange feature, including the sharing screen.
 */
interface RearrangeNavPort {
    fun mainRoute(): Event
    fun viewerRoute(documentId: String, pageIndex: Int?): Event
    fun previewRoute(documentId: String, position: Int): Event
    fun scannerRoute(documentId: String, position: Int): Event

    /**
     * Suppresses the lint rule that expects Unit-returning composables to have capitalized names.
     */
    @SuppressLint("ComposableNaming")
    @Composable
    fun sharingScreen(subFlow: Flow<String>, controller: NavigationController)
}
