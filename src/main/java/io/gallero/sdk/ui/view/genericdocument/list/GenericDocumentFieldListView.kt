/*
 * Builds and hosts a sectioned list of recognized documents' fields inside a bottom sheet, and
 * tapping the title moves the sheet between expanded and half-expanded. Construction inflates the
 * layout, wires the buttons and title, creates the shared FieldListState and the adapter, then
 * reads the sheet's behavior. collectFieldItems walks the document tree, while isFieldDisplayed
 * and getDocumentDisplayText read that shared state to choose which fields appear and how each
 * section is titled.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import genericdocumentbinding.FieldListBinding
import app.genericdocument.fieldlist.ConfigSupplier
import app.genericdocument.fieldlist.FieldItem
import app.genericdocument.fieldlist.FieldListAdapter
import app.genericdocument.fieldlist.FieldListController
import app.genericdocument.fieldlist.FieldListItem
import app.genericdocument.fieldlist.FieldListLoader
import app.genericdocument.fieldlist.FieldListState
import app.genericdocument.fieldlist.ListClickListener
import app.genericdocument.fieldlist.SectionItem
import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.ValidationStatus

class GenericDocumentFieldListView(context: Context, attributes: AttributeSet) : FrameLayout(context, attributes) {

    internal var callbacks: FieldListController? = null
    /**
     * Shared display settings; the field and document lookups below use normalized type names as
     * keys into it.
     */
    internal var configuration: FieldListState
    internal val binding: FieldListBinding
    internal val adapter: FieldListAdapter
    internal val bottomSheetBehavior: BottomSheetBehavior<View>

    init {
        binding = FieldListBinding.inflate(LayoutInflater.from(context), this, true)

        binding.clearButton.setOnClickListener(ListClickListener(this, 0))
        binding.submitButton.setOnClickListener(ListClickListener(this, 1))
        // During dragging or settling a tap does nothing. Reading bottomSheetBehavior here is
        // fine, since it is assigned before any click can happen.
        binding.title.setOnClickListener {
            when (bottomSheetBehavior.state) {
                BottomSheetBehavior.STATE_COLLAPSED ->
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                BottomSheetBehavior.STATE_HALF_EXPANDED ->
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                BottomSheetBehavior.STATE_EXPANDED ->
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED

            }
        }
        configuration = FieldListState()
        binding.list.layoutManager = LinearLayoutManager(context)
        adapter = FieldListAdapter(context, ConfigSupplier(this))
        binding.list.adapter = adapter

        // Throws ClassCastException unless the layout gives bottomSheet CoordinatorLayout params
        // that carry a BottomSheetBehavior.
        bottomSheetBehavior = (binding.bottomSheet.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>

    }

    fun setBottomSheetBackgroundColor(value: Int) {
        binding.bottomSheet.backgroundTintList = ColorStateList.valueOf(value)
    }

    fun setBottomSheetPrimaryColor(value: Int) {
        binding.title.setTextColor(value)
        configuration.primaryColor = value
        // Rebinds every row, so rows already on screen are redrawn after the state change.
        adapter.notifyDataSetChanged()
    }

    /**
     * Works depth-first: each document adds a header and its displayed fields, then its children's
     * items. A document with no displayed fields adds no header, but its children still appear.
     * Example: A with child B, and B with child C, yields A, A's fields, "A — B", B's fields, "B —
     * C", C's fields, because only the immediate parent's name is used.
     */
    internal fun collectFieldItems(
        fields: List<GenericDocument>,
        parent: GenericDocument?
    ): ArrayList<FieldListItem> {
        val result = arrayListOf<FieldListItem>()

        for (field in fields) {
            val displayedFields = field.fields.filter(::isFieldDisplayed)
            val items = displayedFields.map { FieldItem(it) }

            val nestedFields = field.children
            val nested = collectFieldItems(nestedFields, field)

            if (items.isNotEmpty()) {
                val text = if (parent == null) {
                    getDocumentDisplayText(field)
                } else {
                    "${getDocumentDisplayText(parent)} — ${getDocumentDisplayText(field)}"
                }
                val header = SectionItem(text)
                result.add(header)
                result.addAll(items)
            }

            result.addAll(nested)
        }

        return result
    }

    /**
     * Prefers the configured display text for the type's normalized name and falls back to the
     * type's name.
     */
    private fun getDocumentDisplayText(parent: GenericDocument) =
        configuration.documentProperties[parent.type.normalizedName]?.defaultDisplayText
            ?: parent.type.name

    /**
     * Hidden or invalid fields never show, and the else branch also hides a field with no
     * configured properties. VisibleIfNotEmpty needs non-null, non-blank text, so a value of only
     * spaces is hidden.
     */
    internal fun isFieldDisplayed(field: Field): Boolean {
        val config = configuration.fieldProperties[field.type.normalizedName]
        val isHidden = configuration.hiddenFields.contains(field.type.normalizedName)
        if (isHidden || field.validationStatus == ValidationStatus.Invalid) return false

        return when (config?.defaultDisplayState) {
            FieldProperties.DisplayState.AlwaysVisible -> true
            FieldProperties.DisplayState.VisibleIfNotEmpty -> field.value?.text?.isNotBlank() == true
            else -> false
        }
    }

    /** Shows the fields of the recognized documents. */
    fun showFields(documents: List<GenericDocument>) = FieldListLoader(this).load(documents)

    companion object {
        const val initialIndex = 0
    }
}
