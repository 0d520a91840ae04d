/*
 * Reacts to each new text result: stores it in textState, remeasures settled with the result's
 * text at fontSize, and puts that size in resultState before converting it against constraint for
 * onMeasured.
 */
package app.flow5

import G1.J
import M0.g0_2
import M1.B_2
import app.util2.PackedVectorMath
import e1.f_2
import editor.model.LayoutSize
import editor.model.IxriDex

class TextMeasureCallback(
    private val textState: g0_2<B_2>,
    private val locals: J,
    private val constraint: Long,
    private val settled: IxriDex,
    private val fontSize: Long,
    private val fontProvider: FontProvider,
    private val onMeasured: (String, LayoutSize) -> Unit,
    private val resultState: g0_2<f_2>,
) : (B_2) -> Unit {

    override fun invoke(result: B_2) {
        textState.value = result
        val ixriDex = settled.copy(text = result.a.a)
        // The measurer divides both sides by 0.95, so 95 px becomes 100 px, and throws
        // NullPointerException on an unspecified size.
        val measured = TextSizeMeasurer.measureTextLayoutSize(fontSize, ixriDex, locals, fontProvider)
        resultState.value = f_2(measured)
        val text = result.a.a
        val layoutSize = PackedVectorMath.toLayoutSize(resultState.value.a, constraint)
        onMeasured.invoke(text, layoutSize)
    }
}
