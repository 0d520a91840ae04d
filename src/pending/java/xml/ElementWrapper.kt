/*
 * Adapts a DOM Element by passing it unchanged to the CompatWrapper base.
 */
package xml

import compat2.CompatWrapper
import org.w3c.dom.Element

class ElementWrapper(
    private val element: Element,
) : CompatWrapper(
    element,
)
