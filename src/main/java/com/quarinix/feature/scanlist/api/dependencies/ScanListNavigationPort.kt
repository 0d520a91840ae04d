/*
 * Declares the scan list's navigation needs: a composable sharing screen driven by a flow, plus
 * builders that return an Event for each route.
 */
package com.quarinix.feature.scanlist.api.dependencies

import kotlinx.coroutines.flow.Flow as j_2
import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import app.events.Event
import app.events.NavigationController

interface ScanListNavigationPort {
    /**
     * Silences the lint rule that expects Unit-returning composables to have capitalized names.
     */
    @SuppressLint("ComposableNaming")
    @Composable
    fun sharingScreen(flow: j_2<*>, navigator: NavigationController)

    fun openScannerRoute(): Event
    fun openDocumentRoute(documentId: String): Event
    fun openPaywallRoute(resultKey: String): Event
    fun openImportFromGalleryRoute(): Event
    fun openImportFilesRoute(): Event
}
