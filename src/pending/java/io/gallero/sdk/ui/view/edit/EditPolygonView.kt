package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import app.calrefen.edit.EditPolygonListener
import app.calrefen.edit.PolygonEditor

import core.EffectFactory

import io.gallero.sap.SapManager

import databinding.EditPolygonViewBinding

/**
 * Forwards every user action to editPolygonViewModel. The listeners only read the lateinit
 * property when they fire, so it has to be assigned before the first tap or drag.
 */
internal class EditPolygonView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    lateinit var editPolygonViewModel: EditPolygonListener

    internal val binding: EditPolygonViewBinding =
        EditPolygonViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val sapManager: SapManager = EffectFactory.getSapManager()

    init {
        // Done and cancel are only re-enabled once the polygon animation has finished.
        binding.editPolygonImageView.setEditPolygonAnimationEndListener {
            binding.editingDoneButton.isEnabled = true
            binding.cancelButton.isEnabled = true
        }

        // The polygon overlay appears after a move only while the SAP state is valid. With an
        // invalid state, dragging never shows it.
        binding.editPolygonImageView.setEditPolygonDragListener { isMoved ->
            if (isMoved && sapManager.state().isValid()) {
                binding.polygonView.animatedShow()
            }
        }

        // Let the view model react when the SAP state is not valid
        if (!sapManager.state().isValid()) {
            (editPolygonViewModel as PolygonEditor).onInvalidState()
        }

        // onRotate receives 0, 1 or 2 from the 0, 90 and 180 buttons.
        binding.rotate0Button.setOnClickListener { editPolygonViewModel.onRotate(0) }
        binding.rotate90Button.setOnClickListener { editPolygonViewModel.onRotate(1) }
        binding.rotate180Button.setOnClickListener { editPolygonViewModel.onRotate(2) }

        binding.editPolygonImageView.setEditPolygonDragStateListener { isMoved ->
            editPolygonViewModel.onPolygonChanged(isMoved)
        }

        binding.cancelButton.setOnClickListener { editPolygonViewModel.onCancel() }
        binding.editingDoneButton.setOnClickListener { editPolygonViewModel.onDone() }
    }

    companion object {
        const val defaultState: Int = 0
    }
}
