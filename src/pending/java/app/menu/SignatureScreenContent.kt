/*
 * Composable item renderer that casts its three untyped constructor arguments by kind and draws
 * one entry for the given index. The same invoke shape serves a saved-signature list, a page
 * format pager and a signature placement pager. Each caller must pass its arguments in the order
 * and types that the matching branch casts to, or composition fails with a ClassCastException.
 */
package app.menu

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.document.view.PageFormatScreenState
import app.mvi.ActionDispatcher
import app.signature2.DeleteSignature
import app.signature2.EditSignature
import app.signature2.PutSignature
import app.signature2.PutSignatureScreenState
import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.page.LayeredPage
import formats.PageFormatCard
import images.SignatureImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pages.SignaturePage

// kind 0: saved signature list item, 1: page format pager page, other: signature placement pager page
class SignatureScreenContent(
    private val firstArg: Any,
    private val secondArg: Any,
    private val thirdArg: Any,
    private val kind: Int,
) {

    /**
     * Index selects the entry in the branch's list and must lie within its bounds, or the lookup
     * throws.
     */
    @Composable
    operator fun invoke(scope: Any, index: Int) {
        when (kind) {
            0 -> {
                // Kind 0 expects a coroutine scope, a signature gateway and a mutable state
                // holding the signature list.
                val coroutineScope = firstArg as CoroutineScope
                val gateway = secondArg as SignatureGateway
                @Suppress("UNCHECKED_CAST")
                val signatures = thirdArg as MutableState<List<Signature>>
                // Reading the state value here means this item recomposes when the list changes
                // and shows the current entry at this index.
                val signature = signatures.value[index]
                // Tapping a saved signature deletes it
                SignatureImage(
                    signature,
                    "",
                    Modifier.padding(4.dp).height(200.dp).fillMaxWidth(1.0f)
                        .clickable { coroutineScope.launch { DeleteSignatureAction(gateway, index, signatures) } },
                    contentScale = ContentScale.Fit,
                    onState = {},
                )
            }
            1 -> {
                // Kind 1 expects the pager state, the page format screen state and a dispatcher
                // that is passed on to the card.
                val pagerState = firstArg as PagerState
                val screenState = secondArg as PageFormatScreenState
                val dispatcher = thirdArg as ActionDispatcher
                // Pages other than the current one are shown slightly smaller
                val scale = animateFloatAsState(
                    if (pagerState.currentPage == index) 1.0f else 0.95f,
                    tween(300),
                    label = "",
                )
                val item = screenState.items[index]
                PageFormatCard(
                    item,
                    dispatcher,
                    Modifier.fillMaxSize().padding(horizontal = 10.dp, vertical = 16.dp).graphicsLayer {
                        // Scaling in the graphics layer resizes the drawn card without changing
                        // its layout size. When the pager moves from page 2 to page 3, page 2
                        // animates from 1.0 to 0.95 and page 3 from 0.95 to 1.0 over 300 ms.
                        scaleX = scale.value
                        scaleY = scale.value
                    },
                )
            }
            else -> {
                // Any other kind expects the layered page list, the put-signature screen state and
                // a dispatcher.
                @Suppress("UNCHECKED_CAST")
                val pages = firstArg as List<LayeredPage>
                val state = secondArg as PutSignatureScreenState
                val dispatcher = thirdArg as ActionDispatcher
                val page = pages[index]
                val controlState = state.controlState
                // Placement, edit and delete control states all mark the page as editing, and any
                // other control state leaves it false.
                val isEditing = controlState is PutSignature || controlState is EditSignature || controlState is DeleteSignature
                // Only an EditSignature state supplies a signature, so in every other state the id
                // passed on is null.
                val editedSignature = (controlState as? EditSignature)?.insertedSignature
                SignaturePage(
                    page,
                    controlState,
                    Modifier.fillMaxSize().padding(horizontal = 4.dp, vertical = 8.dp),
                    dispatcher,
                    isEditing,
                    editedSignature?.id,
                )
            }
        }
    }
}
