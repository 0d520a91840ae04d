/*
 * Navigation contract the viewer depends on: six methods map a document storage id and page index
 * to an Event route, paywallRoute builds its Event from a result key, and scrollToResult turns a
 * returned NavigationResult into an optional Int.
 */
package com.quarinix.feature.viewer.api.dependencies

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.Flow
import app.events.Event
import app.events.NavigationController
import app.events.NavigationResult

/**
 * The suppression is needed because sharingScreen is a Composable with a lowercase name.
 */
@SuppressLint("ComposableNaming")
interface ViewerNavPort {

    fun createSignatureRoute(documentStorageId: String, pageIndex: Int): Event

    fun editDocumentRoute(documentStorageId: String, pageIndex: Int): Event

    fun putTextRoute(documentStorageId: String, pageIndex: Int, ixriDexId: String?): Event

    fun editSignatureRoute(documentStorageId: String, pageIndex: Int, signatureId: String?): Event

    fun createTextRecognizerRoute(documentStorageId: String, pageIndex: Int): Event

    fun rearrangeRoute(documentStorageId: String, pageIndex: Int): Event

    fun paywallRoute(resultKey: String): Event

    fun scrollToResult(result: NavigationResult): Int?

    @Composable
    fun sharingScreen(flow: Flow<String>, navigationController: NavigationController)

}
