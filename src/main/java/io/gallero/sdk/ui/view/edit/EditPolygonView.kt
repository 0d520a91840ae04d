/*
 * Hosts the polygon cropping editor by inflating its layout into itself and giving each control a
 * listener built around this view. Corner drags report to a PolygonChangeListener, and the five
 * buttons each get an EditPolygonClickListener told apart by an integer code from 0 to 4.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import app.calrefen.edit.EditPolygonClickListener
import app.calrefen.edit.EditPolygonListener
import app.calrefen.edit.PolygonChangeListener

import sdk.EffectFactory

import io.gallero.sap.SapManager

import databinding.EditPolygonViewBinding

internal class EditPolygonView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Assigned from outside after construction, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editPolygonViewModel: EditPolygonListener

    /**
     * Property initializers run before the init block, so the children wired below already exist,
     * and passing true attaches them to this layout.
     */
    val binding: EditPolygonViewBinding =
        EditPolygonViewBinding.inflate(LayoutInflater.from(context), this, true)

    val sapManager: SapManager = EffectFactory.sapManager()

    init {
        // A moved corner hands the image view's polygon to the view model.
        binding.polygonView.setEditPolygonDragStateListener(PolygonChangeListener(this))

        // Rotate, reset (full polygon), detect, cancel and done; all but cancel check the licence.
        binding.rotate.setOnClickListener(EditPolygonClickListener(this, 0))
        binding.resetBn.setOnClickListener(EditPolygonClickListener(this, 1))
        binding.detectBn.setOnClickListener(EditPolygonClickListener(this, 2))
        binding.cancelBn.setOnClickListener(EditPolygonClickListener(this, 3))
        binding.acceptBn.setOnClickListener(EditPolygonClickListener(this, 4))
    }

    companion object {
        const val defaultState: Int = 0
    }
}
