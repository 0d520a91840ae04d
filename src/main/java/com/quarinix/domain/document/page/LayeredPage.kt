/*
 * Pairs a page with the signatures and text objects laid over it; both lists default to empty.
 */
package com.quarinix.domain.document.page

import android.os.Parcelable
import com.quarinix.domain.document.objects.SettledSignature
import editor.model.IxriDex
import kotlinx.parcelize.Parcelize

@Parcelize
data class LayeredPage(
    val page: Page,
    val signatures: List<SettledSignature> = emptyList(),
    val texts: List<IxriDex> = emptyList(),
) : Parcelable
