/*
 * Returns a copy of an event with y shifted by deltaY.
 */
package signature

import java.util.function.UnaryOperator

class ShiftYOperator(
    private val deltaY: Float,
) : UnaryOperator<SignatureEvent> {
    override fun apply(event: SignatureEvent): SignatureEvent = event.copy(y = event.y + deltaY)
}
