/*
 * Builds a live list of pages, each paired with the signatures and text objects whose pageId
 * matches its id.
 */
@file:JvmName("DocumentContentGatewayKt")

package com.quarinix.domain.document

import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.page.LayeredPage
import com.quarinix.domain.document.page.PageLayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * flatMapLatest drops the previous inner flow whenever observePages emits, so results follow the
 * newest page list; a skipped layer becomes one empty list.
 */
fun DocumentContentGateway.observeLayeredPages(
    signatureGateway: SettledSignatureGateway,
    textGateway: IxriDexGateway,
    skipLayers: Set<PageLayer> = emptySet(),
): Flow<List<LayeredPage>> {
    return this
        .observePages()
        .flatMapLatest { pages ->
            val signatures = when (skipLayers.contains(PageLayer.Signature)) {
                true -> flowOf(emptyList())
                false -> signatureGateway.observeForPages(pageIds = pages.map { it.id })
            }
            // Text is also skipped for an empty page list, while signatures are still queried with
            // an empty id list.
            val texts = when (pages.isNotEmpty() && skipLayers.contains(PageLayer.Text).not()) {
                true -> textGateway.observeForPages(pageIds = pages.map { it.id })
                false -> flowOf(emptyList())
            }
            // Emits only after both layers have emitted. For example, pages A and B with
            // signatures on A, A and C give A two, B none, and C's is dropped.
            signatures.combine(texts) { signatures, texts ->
                pages.map { page ->
                    LayeredPage(
                        page = page,
                        signatures = signatures.filter { it.pageId == page.id },
                        texts = texts.filter { it.pageId == page.id },
                    )
                }
            }
        }
}
