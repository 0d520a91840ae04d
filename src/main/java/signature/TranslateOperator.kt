/*
 * Returns a copy of an event moved by deltaX and deltaY; timestamp and action stay unchanged.
 */
package signature

import java.util.function.UnaryOperator

class TranslateOperator(
    private val deltaX: Float,
    private val deltaY: Float,
) : UnaryOperator<SignatureEvent> {
    override fun apply(event: SignatureEvent): SignatureEvent =
        event.copy(x = event.x + deltaX, y = event.y + deltaY)
}
