/*
 * A FlowCollector that forwards each received value to upstream, choosing one branch by the label
 * fixed at construction. Filter branches pass a value through unchanged only when it is an
 * instance of one type. Map branches cast the value and emit a value derived from it. A value of
 * the wrong type in a casting branch throws ClassCastException, so upstream receives nothing for
 * it.
 */
package app.billing3

import app.action.ProcessingFailedAction
import app.actions.CancelAction
import app.actions.ClearErrorAction
import app.actions.RetryAction
import app.signature3.PageEvent
import app.signature3.UpdatePagesAction
import app.billing3.PurchaseAlreadyOwned
import app.billing3.PurchaseCancelled
import app.billing3.PurchaseError
import billing.PurchaseOk
import billing.PurchaseResult
import com.android.billingclient.api.Purchase
import com.quarinix.domain.common.BillingPurchase
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.feature.billing.api.entity.SubsPurchaseResult
import app.billing3.PageEventSource12
import app.billing3.PageRangeValue
import kotlinx.coroutines.flow.FlowCollector
import preview.ApplyFilterAction
import preview.BlankSentinel
import preview.DeleteAction
import app.billing3.DeleteMode
import app.billing3.DeleteModeWrapper
import preview.FlagSentinel
import preview.GateSentinel
import preview.LatchSentinel
import preview.MarkerSentinel
import preview.OffsetSentinel
import preview.OpenPreviewAction
import preview.PendingSentinel
import preview.PreviewState
import preview.ProcessScrollToAction
import preview.UpdatePageList

// Maps or filters values for the collector; the label picks which transformation applies.
class BillingFlowMapper(val upstream: FlowCollector<Any?>, val label: Int) :  FlowCollector<Any?> {

  /**
   * The suppression covers the Pair<Int, Int> and List<Nothing> casts, whose type arguments are
   * not checked at runtime.
   */
  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: Any?) {
    when (label) {
      // In filter branches a value of any other type is dropped, and emit returns without calling
      // upstream.
      0 -> if (value is ClearErrorAction) upstream.emit(value)
      1 -> if (value is CancelAction) upstream.emit(value)
      2 -> if (value is RetryAction) upstream.emit(value)
      3 -> if (value is ProcessingFailedAction) upstream.emit(value)
      // The when has no else and is used as a value, so these four cases cover every
      // PurchaseResult; for Ok, products.first() throws NoSuchElementException on an empty product
      // list.
      4 -> upstream.emit(
        when (val h = value as PurchaseResult) {
          PurchaseCancelled -> SubsPurchaseResult.Cancelled
          PurchaseAlreadyOwned -> SubsPurchaseResult.ErrorAlreadyOwned
          is PurchaseError -> SubsPurchaseResult.Error
          is PurchaseOk -> SubsPurchaseResult.Ok(
            BillingPurchase(h.purchase.products.first(), h.purchase.purchaseToken)
          )
        }
      )
      // For example, three pages give DeleteCurrentPage, while one page or zero pages give
      // DeleteOnePageDocument.
      5 -> upstream.emit(
        if ((value as PreviewState).pages.size > 1) DeleteMode.DeleteCurrentPage else DeleteMode.DeleteOnePageDocument
      )
      // Labels 6 and 7 do the same wrapping.
      6 -> upstream.emit(DeleteModeWrapper(value as DeleteMode))
      7 -> upstream.emit(DeleteModeWrapper(value as DeleteMode))
      8 -> if (value is OffsetSentinel) upstream.emit(value)
      9 -> if (value is PendingSentinel) upstream.emit(value)
      10 -> if (value is DeleteAction) upstream.emit(value)
      11 -> upstream.emit((value as PreviewState).isProcessing)
      12 -> upstream.emit((value as PreviewState).pages.size)
      13 -> {
        // For example, (2, 5) gives PageRangeValue(2), while (0, 5) and (3, 3) both give null.
        val pair = value as Pair<Int, Int>
        upstream.emit(
          if (pair.first != 0 && pair.second > pair.first)
            PageRangeValue(pair.first) else null
        )
      }
      14 -> if (value is OpenPreviewAction) upstream.emit(value)
      15 -> if (value is MarkerSentinel) upstream.emit(value)
      // Only the List type is checked here, so the elements pass through unchecked.
      16 -> upstream.emit(UpdatePageList(value as List<Nothing>))
      17 -> upstream.emit(PageRangeValue(value as Int))
      18 -> if (value is BlankSentinel) upstream.emit(value)
      19 -> if (value is FlagSentinel) upstream.emit(value)
      20 -> if (value is PageEventSource12) upstream.emit(value)
      21 -> if (value is GateSentinel) upstream.emit(value)
      22 -> if (value is ProcessScrollToAction) upstream.emit(value)
      23 -> upstream.emit((value as PreviewState).selectedPageIndex)
      24 -> if (value is LatchSentinel) upstream.emit(value)
      25 -> if (value is ApplyFilterAction) upstream.emit(value)
      // This branch emits the value unchanged, and the cast only rejects types other than
      // UserSubscription.
      26 -> upstream.emit(value as UserSubscription)
      27 -> upstream.emit(UpdatePagesAction(value as List<Nothing>))
      // Labels 28 and above, and negative labels, reach the same PageEvent filter.
      28 -> if (value is PageEvent) upstream.emit(value)
      else -> if (value is PageEvent) upstream.emit(value)
    }
  }
}
