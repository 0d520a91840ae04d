/*
 * Puts a value into the shared Ref, with id choosing which. Id 0 stores the binding's cameraView;
 * any other id stores the argument cast to SignatureData. An argument of the wrong type throws
 * ClassCastException.
 */
package app.geometry

import app.signature.data.SignatureData
import com.quarinix.feature.scanner.databinding.LayoutScannerCameraBinding
import kotlin.jvm.internal.Ref

class BindingAssigner(
    private val ref: Ref.ObjectRef<Any?>,
    private val id: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (this.id) {
            0 -> {
                val binding = p0 as LayoutScannerCameraBinding
                ref.element = binding.cameraView
            }
            else -> {
                ref.element = p0 as SignatureData
            }
        }
    }
}
