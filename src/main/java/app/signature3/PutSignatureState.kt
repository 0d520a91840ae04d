/*
 * Parcelable state for placing signatures on pages: the pages with selected and scroll indexes,
 * available and settled signatures, and control and delete state; Parcelize generates the code
 * that writes and reads every property.
 */
package app.signature3

import android.os.Parcelable
import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.page.LayeredPage as PageItem
import editor.text.ControlState
import com.quarinix.domain.document.objects.SettledSignature
import document.SimpleDeleteState
import kotlinx.parcelize.Parcelize

@Parcelize
data class PutSignatureState(
    val controlState: ControlState,
    val pages: List<PageItem>,
    val selectedPageIndex: Int,
    val scrollToIndex: Int,
    val signatures: List<Signature>,
    val settledSignatures: List<SettledSignature>,
    val deleteSignatureState: SimpleDeleteState,
) : Parcelable
