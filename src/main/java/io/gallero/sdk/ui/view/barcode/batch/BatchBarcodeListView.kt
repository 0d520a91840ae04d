/*
 * A FrameLayout that inflates a RecyclerListBinding into itself and wires the binding's parts to
 * helper objects that each receive this view: the two buttons get click listeners, the recycler
 * view gets a vertical list, a swipe helper and a data observer, and the sheet layout's
 * BottomSheetBehavior gets a callback. Construction order matters: listBinding is created first by
 * its initializer, and the adapter must exist before bindRecyclerView attaches it. The public
 * setters push colors and texts into the binding's views and into the shared adapter.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.barcode.BarcodeListAdapter
import app.barcode.BatchBarcodeViewModel
import app.barcode.BatchListClickListener
import app.barcode.BatchListSwipeCallback
import app.barcode.BottomSheetCallback as ListBottomSheetCallback
import app.barcode.RecyclerViewUpdateObserver
import app.ui.bindings.RecyclerListBinding
import barcode.BarcodeItem2 as ScannedBarcodeData
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BatchBarcodeListView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Never assigned in this class; reading it before something else sets it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: BatchBarcodeViewModel
    /**
     * Stays null until setItemsCountTextPlaceholder stores a value; this class itself never reads
     * it.
     */
    internal var itemsCountPlaceholder: String? = null
    internal var items: List<ScannedBarcodeData> = listOf()

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child; as a
     * property initializer it runs before the init block below.
     */
    internal var listBinding: RecyclerListBinding =
        RecyclerListBinding.inflate(LayoutInflater.from(context), this, true)

    internal val adapter: BarcodeListAdapter

    internal val bottomSheetBehavior: BottomSheetBehavior<View>

    init {
        bindButton()
        adapter = BarcodeListAdapter(context)
        bindRecyclerView()
        // Requires linearLayout to sit directly in a CoordinatorLayout whose params carry a
        // BottomSheetBehavior; otherwise the unchecked cast throws during construction.
        bottomSheetBehavior = (listBinding.linearLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>
        bindBottomSheet()
    }

    private fun bindBottomSheet() {
        // Replaces every callback registered on the behavior so far
        bottomSheetBehavior.setBottomSheetCallback(ListBottomSheetCallback(this))
    }

    private fun bindRecyclerView() {
        val recyclerView = listBinding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        ItemTouchHelper(BatchListSwipeCallback(this)).attachToRecyclerView(recyclerView)
        // The observer receives the recycler view and 0; this class does not use that value
        // elsewhere.
        adapter.registerAdapterDataObserver(RecyclerViewUpdateObserver(recyclerView, 0))
    }

    private fun bindButton() {
        // Both buttons use the same listener type and differ only in the second argument, 0 for
        // primary and 1 for secondary.
        listBinding.primaryButton.setOnClickListener(BatchListClickListener(this, 0))
        listBinding.secondaryButton.setOnClickListener(BatchListClickListener(this, 1))
    }

    fun setBottomSheetBackgroundColor(@ColorInt color: Int) {
        listBinding.linearLayout.backgroundTintList = ColorStateList.valueOf(color)
        // Unlike setBottomSheetPrimaryColor, this does not call notifyDataSetChanged after
        // changing the adapter color.
        adapter.backgroundColor = color
    }

    fun setBottomSheetPrimaryColor(@ColorInt color: Int) {
        // The first matching state wins: disabled gets the same RGB at alpha 100 of 255, and the
        // empty set matches every other state. For example, 0xFF2196F3 becomes 0x642196F3 when
        // disabled.
        val enabled = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf()
            ),
            intArrayOf(
                Color.argb(100, Color.red(color), Color.green(color), Color.blue(color)),
                color
            )
        )
        listBinding.primaryButton.setTextColor(enabled)
        // Only the primary button gets the enabled-aware list; the icon and subtitle take the
        // plain color.
        listBinding.imageView.imageTintList = ColorStateList.valueOf(color)
        listBinding.subtitleView.setTextColor(color)
        adapter.textColor = color
        // Forces every bound item to rebind so the new textColor reaches rows already on screen.
        adapter.notifyDataSetChanged()
    }

    fun setItemsCountTextColor(@ColorInt color: Int) {
        listBinding.titleView.setTextColor(color)
    }

    fun setItemsCountTextPlaceholder(placeholder: String) {
        itemsCountPlaceholder = placeholder
    }


    fun setItemsLoadingText(text: String) {
        adapter.placeholderText = text
    }

}
