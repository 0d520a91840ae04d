/*
 * Returns, on a no-argument call, a value picked by mode from a list of type data. Modes 0 to 2
 * take the first element's classifier, modes 3 and 4 return the list itself, and mode 5 wraps the
 * list in one ContentItem of a built content.
 */
package serialization.internal

import content.ContentDefaults
import content.ContentFactory
import content.ContentItem
import content.ContentStyles
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import reflection.TypeReference

class DescriptorTypeProvider(val typeList: List<*>, val mode: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                return (typeList[0] as TypeReference).classifier
            }

            1 -> {
                return (typeList[0] as TypeReference).classifier
            }

            2 -> {
                return (typeList[0] as TypeReference).classifier
            }

            3,4 -> {
                return typeList
            }

            5 -> {
                ContentStyles.DEFAULT
                return ContentFactory.create(
                    listOf(ContentItem(0, typeList)),
                    0,
                    0,
                    ContentDefaults.DEFAULT,
                    null
                )
            }

            else -> {
                // Any other mode needs an Int at index 2; a shorter list or another type there
                // throws.
                return typeList[2] as Int
            }
        }
    }
}
